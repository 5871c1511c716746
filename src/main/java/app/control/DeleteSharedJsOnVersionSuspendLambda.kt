/*
 * Deletes the stored core JS file whenever the build number saved in the private preferences
 * differs from 235, then saves 235 so that later calls skip the deletion.
 */
package app.control

import android.content.Context

class DeleteSharedJsOnVersionSuspendLambda(
    private val helper: StorageHelper
) {
    suspend fun invokeSuspend() {
        val sharedPreferences = helper.context.getSharedPreferences("hyprmx_prefs_internal", Context.MODE_PRIVATE)

        // The value defaults to 0 when absent, so the first run always deletes.
        val lastSdkBuildVersion = sharedPreferences.getInt("sdk_build_version", 0)
        if (lastSdkBuildVersion != 235) {
            helper.deleteCoreJsFile()

            // Update shared preferences with the current SDK build version
            sharedPreferences.edit().putInt("sdk_build_version", 235).apply()
        }
    }
}
