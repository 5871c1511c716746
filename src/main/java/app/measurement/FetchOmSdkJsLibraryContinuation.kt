/*
 * Downloads the OM SDK JavaScript library and stores the response body on the controller.
 */
package app.measurement

import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog

suspend fun DefaultOpenMeasurementController.fetchOmSdkJsLibrary(omSdkJsLibraryUrl: String) {
    val omSdkJsResponse = networkController.getRequest(omSdkJsLibraryUrl)

    // Both a success result and a successful response code are required; otherwise omSdkJsLibrary
    // keeps its previous value and only an error is logged.
    if (omSdkJsResponse is NetworkResponse.Success && omSdkJsResponse.isResponseCodeSuccessful()) {
        omSdkJsLibrary = omSdkJsResponse.value
    } else {
        HyprMXLog.e("Error with network call to fetch OM SDK js library. $omSdkJsLibraryUrl")
    }
}
