/*
 * Wraps one JSON object that both properties read and write, so the script's commits, the url
 * setter and toJSONString all see the same data.
 */
package com.hyprmx.android.sdk.api.data

import app.ui.web.JsCallHelper
import org.json.JSONObject

/**
 * The state of a VAST ad as committed by the script; sent back to it when the offer is retrieved.
 */
class AdCacheEntity {
    private val json = JSONObject()

    var url: String
        get() = json.optString(VAST_TAG_URL)
        set(value) {
            json.put(VAST_TAG_URL, value)
        }

    /**
     * An absent or empty entry gives null, whereas url gives an empty string for an absent key.
     */
    val mediaAssetURL: String?
        get() = json.optString(MEDIA_ASSET_URL).ifEmpty { null }

    /** Takes over every entry of [jsonString], keeping entries it does not name. */
    fun updateFromJson(jsonString: String) {
        JsCallHelper.merge(json, JSONObject(jsonString))
    }

    fun toJSONString(): String = json.toString()

    companion object {
        private const val VAST_TAG_URL = "vast_tag_url"
        private const val MEDIA_ASSET_URL = "media_asset_url"
    }
}
