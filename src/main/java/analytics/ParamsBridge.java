/*
 * Methods JavaScript can call to request cache, tracking, error and catalog-frame parameters, each
 * naming a callback, plus a direct low-power query.
 */
package analytics;

import android.webkit.JavascriptInterface;

public interface ParamsBridge {

    @JavascriptInterface
    void getCacheParams(String context, String viewingId, String callback);

    @JavascriptInterface
    void getTrackingParams(String placement, String trackingURL, String callback);

    @JavascriptInterface
    void getErrorParams(String errorAsString, String callback);

    @JavascriptInterface
    void getCatalogFrameParams(String placementName, String callback);

    @JavascriptInterface
    boolean getIsLowPowerEnabled();
}
