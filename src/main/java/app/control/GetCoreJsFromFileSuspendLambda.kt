/*
 * Loads the core JS text, preferring the stored file and falling back to the bundled asset when
 * the file is missing or reading it returns null.
 */
package app.control

class GetCoreJsFromFileSuspendLambda(
    private val helper: StorageHelper
) {
    suspend fun invokeSuspend(): String {
        val fallbackFileName = "sdk_core.min.js"

        if (!helper.isCoreJsFilePresent()) {
            return helper.context.assets.open(fallbackFileName).bufferedReader().use { it.readText() }
        }

        return helper.readCoreJsFile() ?: helper.context.assets.open(fallbackFileName).bufferedReader().use { it.readText() }
    }
}
