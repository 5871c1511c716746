/*
 * Deletes the core JS file at the helper's path and returns whether the deletion succeeded.
 */
package app.control

import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.File

class DeleteCoreJsFileSuspendLambda(
    private val helper: StorageHelper
) {
    suspend fun invokeSuspend(): Boolean {
        val coreJsPath = helper.getCoreJsFilePath()
        val coreJsFile = File(coreJsPath)
        return try {
            coreJsFile.delete()
        } catch (e: SecurityException) {
            HyprMXLog.e("Failed to delete core JS file", e)
            false
        }
    }
}
