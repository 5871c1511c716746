/*
 * Fetches a replacement core script and swaps it in. requestNewJavascript turns the download into
 * an UpdateResult. onUpdateJavascript stores a new script and restarts with it. If that start
 * fails, sharedJSRollback deletes the stored script and restarts once more. A failed download
 * never touches storage and goes to the initialization delegate instead.
 */
package app.initialization

import app.control.StorageInterface
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.network.NetworkResponse
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Replaces the core script with the one the script names and runs the start again with it.
 */
class UpdateController(
    private val storageHelper: StorageInterface,
    private val networkController: NetworkController,
    private val initializationController: InitializationDelegate,
    /** Runs the start's scripts, from the stored core script to initialization, in a fresh script context. */
    private val restartInNewContext: suspend () -> InitializationResult
) {
    suspend fun updateJavascript(
        url: String,
        initData: InitData,
        parameterCollector: ParameterCollectorIf,
        timeout: Long
    ): InitializationResult {
        val updateResult = requestNewJavascript(url, timeout)
        return onUpdateJavascript(updateResult, initData, parameterCollector)
    }

    suspend fun requestNewJavascript(url: String, timeout: Long): UpdateResult {
        // withTimeoutOrNull gives null when the request outlasts timeout milliseconds, and null
        // fails the check below just as a failed response does.
        val response = withTimeoutOrNull(timeout) { networkController.getRequest(url) }
        // A Success whose response code is not successful still counts as an error, so such a body
        // is never stored as the script.
        return if (response is NetworkResponse.Success && response.isResponseCodeSuccessful()) {
            UpdateResult.NewCoreJs(response.value)
        } else {
            UpdateResult.UpdateError("Failed to download the core script from $url")
        }
    }

    /**
     * A new script is stored and the start runs again with it in a fresh context; a failed download
     * is reported to the running script, which answers again.
     */
    suspend fun onUpdateJavascript(
        updateResult: UpdateResult,
        initData: InitData,
        parameterCollector: ParameterCollectorIf
    ): InitializationResult {
        if (updateResult !is UpdateResult.NewCoreJs) {
            return initializationController.javascriptUpgradeFailed("Failed to download the new core script")
        }
        // The script is written before the restart because the restart runs from the stored
        // script.
        storageHelper.writeCoreJsFile(updateResult.newCoreJS)
        val result = restartInNewContext()
        // Any InitializationError after the new script leads to the rollback; every other result
        // is returned as it is.
        return if (result is InitializationResult.InitializationError) {
            sharedJSRollback(initData, parameterCollector)
        } else {
            result
        }
    }

    /**
     * Drops the stored script that failed and runs the start again with the bundled one.
     */
    suspend fun sharedJSRollback(initData: InitData, parameterCollector: ParameterCollectorIf): InitializationResult {
        storageHelper.deleteCoreJsFile()
        return restartInNewContext()
    }
}
