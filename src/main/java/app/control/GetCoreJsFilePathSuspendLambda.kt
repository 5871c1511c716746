/*
 * Returns the core JS file path, building it once under the app's files directory and caching it
 * on the helper.
 */
package app.control

import java.io.File

class GetCoreJsFilePathSuspendLambda(
    private val helper: StorageHelper
) {
    suspend fun invokeSuspend(): String {
        if (helper.coreJsPath != null) {
            return helper.coreJsPath!!
        }

        val jsDir = helper.context.filesDir.absolutePath + "/hyprMX_js"
        val coreJsDir = File(jsDir)
        // Only the parent directory is created here; the file itself is not created.
        if (!coreJsDir.exists()) {
            coreJsDir.mkdirs()
        }

        val coreJsFileName = "/hyprMX_sdk_core.js"
        val coreJsPath = jsDir + coreJsFileName
        helper.coreJsPath = coreJsPath
        return coreJsPath
    }
}
