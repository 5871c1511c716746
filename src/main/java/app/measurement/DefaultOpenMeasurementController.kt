/*
 * Keeps the network controller and omSdkJsLibrary, which stays null until something assigns it.
 */
package app.measurement

import com.hyprmx.android.sdk.network.NetworkController

/**
 * Holds the OM SDK library that initialization names; [fetchOmSdkJsLibrary] fetches it.
 */
class DefaultOpenMeasurementController(val networkController: NetworkController) {
    var omSdkJsLibrary: String? = null
}
