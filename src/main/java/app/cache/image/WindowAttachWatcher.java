/*
 * Watches a dialog window and, when it detaches, clears the wrapped listener's delegate so that
 * later clicks do nothing.
 */
package app.cache.image;

import android.view.ViewTreeObserver;

public class WindowAttachWatcher implements ViewTreeObserver.OnWindowAttachListener {

    public final DetachableClickListener wrapper;

    @Override
    public void onWindowDetached() {
        wrapper.delegate = null;
    }

    @Override
    public void onWindowAttached() {

    }

    public WindowAttachWatcher(DetachableClickListener wrapper) {
        this.wrapper = wrapper;
    }

}
