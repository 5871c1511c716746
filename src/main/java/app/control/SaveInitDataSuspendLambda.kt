/*
 * Saves the distributor and user IDs into the same private preferences file that the build-version
 * check uses.
 */
package app.control

import android.content.Context

class SaveInitDataSuspendLambda(
    private val controller: HyprMXController,
    private val distributorId: String,
    private val userId: String
) {
    suspend fun invokeSuspend() {
        controller.services.context.getSharedPreferences(
            "hyprmx_prefs_internal",
            Context.MODE_PRIVATE
        ).edit().apply {
            putString("distributor_id", distributorId)
            putString("user_id", userId)
            // Inside the scope block this call resolves to the editor's own apply(), which commits
            // the edits asynchronously.
            apply()
        }
    }
}
