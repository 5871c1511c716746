/*
 * Methods a page can call on the bridge. Most take their data as one string, setClosable takes a
 * boolean, and several take nothing.
 */
package app.jsinterface

/**
 * Calls an ad page makes through the "AndroidOfferViewerJavascriptInterface" bridge.
 */
interface AppJsInterface {
    fun abort(context: String)

    fun adDidComplete()

    fun closeAd()

    fun endOMSession()

    fun payoutComplete()

    fun presentDialog(presentDialogJsonString: String)

    fun setClosable(closable: Boolean)

    fun setRecoveryPostParameters(params: String)

    fun setTrampoline(trampoline: String)

    fun startOMSession(sessionData: String)

    fun startWebtraffic(webTrafficJsonString: String)

    fun pageReady()
}
