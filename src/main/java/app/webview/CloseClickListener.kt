/*
 * On any click, asks the view controller to remove the navigation bar view and fade the ad back
 * in.
 */
package app.webview

import android.view.View
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController

/** Closes the navigation bar web view and shows the ad again. */
class CloseClickListener(private val baseViewController: HyprMXBaseViewController) : View.OnClickListener {
    override fun onClick(v: View) {
        baseViewController.showPrimaryView(true)
    }
}
