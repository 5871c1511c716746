/*
 * Stores and reads the core JavaScript file on device storage, with most file work moved onto the
 * IO dispatcher. The file's path is resolved through getCoreJsFilePath and kept in coreJsPath. The
 * core-file operations apply the generic readFile, writeToFile and fileExists helpers to that
 * path. Deleting, clearing and loading content delegate to separate suspend helpers that receive
 * this instance.
 */
package app.control

import android.content.Context
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StorageHelper(val context: Context) : StorageInterface {

    /**
     * Cached path; null or empty means it has not been resolved yet, so getCoreJsPath computes it
     * on next use.
     */
    var coreJsPath: String? = null

    override suspend fun deleteCoreJsFile(): Boolean = withContext(Dispatchers.IO) {
        DeleteCoreJsFileSuspendLambda(this@StorageHelper).invokeSuspend()
    }

    override suspend fun readCoreJsFile(): String? = withContext(Dispatchers.IO) {
        readFile(getCoreJsPath())
    }

    override fun fileExists(path: String): Boolean {
        return File(path).exists()
    }

    /**
     * Resolves the path on the IO dispatcher, but the existence check itself runs on the caller's
     * dispatcher.
     */
    override suspend fun isCoreJsFilePresent(): Boolean {
        return fileExists(getCoreJsPath())
    }

    override suspend fun writeCoreJsFile(coreJsContent: String): Boolean = withContext(Dispatchers.IO) {
        HyprMXLog.d("writetoCoreJSFile")
        writeToFile(getCoreJsPath(), coreJsContent)
    }

    override suspend fun writeToFile(filePath: String, data: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // bufferedWriter replaces any existing file content, and use closes the writer
                // even when writing fails.
                File(filePath).bufferedWriter().use {
                    it.write(data)
                }
            } catch (e: IOException) {
                HyprMXLog.e("Failed writing to file.")
                return@withContext false
            }

            return@withContext true
        }
    }

    override suspend fun clearCoreJsFile() {
        withContext(Dispatchers.IO) {
            // The Boolean result of the deletion is discarded.
            deleteCoreJsFile()
        }
    }

    /**
     * Not dispatched to IO itself; callers such as readCoreJsFile supply that context.
     */
    override fun readFile(filePath: String): String? {
        var fileContent: String?

        try {
            File(filePath).bufferedReader().use {
                fileContent = it.readText()
            }
        } catch (e: FileNotFoundException) {
            HyprMXLog.e("Error reading file for path $filePath", e)
            fileContent = null
        }

        return fileContent
    }

    override suspend fun getCoreJsPath(): String {
        return withContext(Dispatchers.IO) {
            // An empty path is treated like an unresolved one, so an empty result is recomputed on
            // every call.
            if (coreJsPath.isNullOrEmpty()) {
                coreJsPath = getCoreJsFilePath()
            }
            coreJsPath ?: ""
        }
    }

    override suspend fun getCoreJsContent(): String {
        return withContext(Dispatchers.IO) {
            getCoreJsFromFile()
        }
    }

    suspend fun getCoreJsFilePath(): String = GetCoreJsFilePathSuspendLambda(this).invokeSuspend()

    suspend fun getCoreJsFromFile(): String = GetCoreJsFromFileSuspendLambda(this).invokeSuspend()

    suspend fun deleteSharedJsOnVersion() = DeleteSharedJsOnVersionSuspendLambda(this).invokeSuspend()
}
