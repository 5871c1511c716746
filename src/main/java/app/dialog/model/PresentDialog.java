/*
 * Parses the page's dialog JSON into final fields, keeping the buttons in array order. Missing
 * title, message, name or callback keys come out as null rather than empty strings, and a missing
 * buttons array gives an empty list.
 */
package app.dialog.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog the ad page asks for: title, message and buttons, each with the script its click runs.
 */
public final class PresentDialog {

    public final String title;
    public final String message;
    public final List<Button> buttons;

    public PresentDialog(String title, String message, List<Button> buttons) {
        this.title = title;
        this.message = message;
        // The list is stored as passed, so later changes to it show through the dialog.
        this.buttons = buttons;
    }

    /**
     * Throws JSONException when json is not an object or a buttons entry is not an object, so one
     * bad button rejects the whole dialog.
     */
    public static PresentDialog fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        List<Button> buttons = new ArrayList<>();
        JSONArray buttonArray = jsonObject.optJSONArray("buttons");
        if (buttonArray != null) {
            for (int i = 0; i < buttonArray.length(); i++) {
                JSONObject button = buttonArray.getJSONObject(i);
                buttons.add(new Button(button.optString("name", null), button.optString("callback", null)));
            }
        }
        return new PresentDialog(jsonObject.optString("title", null), jsonObject.optString("message", null), buttons);
    }

    public static final class Button {
        public final String name;
        public final String callback;

        public Button(String name, String callback) {
            this.name = name;
            this.callback = callback;
        }
    }
}
