package analytics;

import android.webkit.JavascriptInterface;

/**
 * Page scripts can call each annotated method. The void ones give the script no return value.
 */
public interface ParamsBridge {

    @JavascriptInterface
    void getCacheParams(String distributorId, String appId, String assetId);

    @JavascriptInterface
    void getTrackingParams(String eventType, String appId, String assetId);

    @JavascriptInterface
    void getErrorParams(String urlParamsString, String errorParamsString);

    @JavascriptInterface
    void getCatalogFrameParams(String eidsV2Params, String eidsV3Params);

    @JavascriptInterface
    boolean getIsLowPowerEnabled();
}
