/*
 * Mixes suspending calls for the core script file with blocking fileExists and readFile for
 * arbitrary paths, which can be called outside a coroutine.
 */
package app.control

/**
 * Reads and writes the stored copy of the core script.
 */
interface StorageInterface {
    suspend fun deleteCoreJsFile(): Boolean

    suspend fun readCoreJsFile(): String?

    fun fileExists(path: String): Boolean

    suspend fun isCoreJsFilePresent(): Boolean

    suspend fun writeCoreJsFile(coreJsContent: String): Boolean

    suspend fun writeToFile(filePath: String, data: String): Boolean

    suspend fun clearCoreJsFile()

    fun readFile(filePath: String): String?

    suspend fun getCoreJsPath(): String

    suspend fun getCoreJsContent(): String
}
