/*
 * Wraps a nullable DiskLruCache so that each keyed write, read, removal and clear runs on the IO
 * dispatcher, and all but isReady, flush and close also run under one Mutex. A null cache means
 * not ready: operations then return false, null or 0 instead of throwing. Writes go through a pair
 * entry that is committed or aborted, and reads use the entry's file at index 0. The Mutex is not
 * reentrant, so locked methods call only the unlocked isReady and flush.
 */
package app.preload

import android.content.Context
import app.cache.image.DiskLruCache
import app.cache.image.DiskLruUtil
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Wrapper component for DiskLruCache
 */
class DiskCache(
    val context: Context
) : DiskCacheApi {

    val mutex = Mutex()
    /**
     * Null until set from outside; every operation checks it before touching the cache.
     */
    var diskCache: DiskLruCache? = null

    fun getCacheDirectory(context: Context): File {
        // Builds the same path as cacheDirectory in the companion.
        return File(context.filesDir.path + File.separator + "hyprmx_cache")
    }

    override suspend fun isReady(): Boolean {
        return withContext(Dispatchers.IO) {
            diskCache != null
        }
    }

    override suspend fun writeEntry(key: String, input: InputStream): Boolean {
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                diskCache?.let { cache ->
                    runCatching {
                        // A null entry makes the runCatching result null, so the method returns
                        // false without logging an error.
                        cache.newPairEntry(key)?.also {
                            // A failed copy aborts the edit, so later writes can edit the key.
                            try {
                                input.copyTo(it.output)
                            } catch (e: Exception) {
                                it.abort()
                                throw e
                            }
                            it.commit()
                        }
                    }.getOrElse { t ->
                        HyprMXLog.e("DiskCache failed writing entry on thread ${Thread.currentThread().name}", t)
                        // After a failed write, flush and yield null so the method returns false.
                        cache.flush()
                        return@getOrElse null
                    } ?: return@withContext false
                    HyprMXLog.d("DiskCache wrote entry for $key en true")
                    return@withContext true
                }
                HyprMXLog.d("DiskCache wrote entry for $key en false")
                return@withContext false
            }
        }
    }

    override suspend fun remove(key: String): Boolean {
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                if (isReady()) {
                    diskCache?.remove(key) ?: return@withContext false
                    // Flushing right after the removal writes it out at once.
                    diskCache?.flush()
                    return@withContext true
                }
                return@withContext false
            }
        }
    }

    override suspend fun getFilePath(
        key: String,
        context: Context
    ): String? {
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                if (isReady()) {
                    // Yields null when the key has no entry or the cache is not ready.
                    diskCache?.openCacheEntry(key)
                        ?.getFile(0)
                        ?.absolutePath
                } else null
            }
        }
    }

    override suspend fun flush() {
        withContext(Dispatchers.IO) {
            if (isReady()) {
                diskCache?.flush()
            }
        }
    }

    override suspend fun getSize(key: String): Long {
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                if (isReady()) {
                    // A missing entry and an unready cache both give 0, the same as an empty file.
                    return@withContext diskCache?.openCacheEntry(key)?.getFile(0)?.length() ?: 0L
                }
                return@withContext 0L
            }
        }
    }

    override suspend fun exists(key: String): Boolean {
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                if (isReady()) {
                    return@withContext diskCache?.contains(key) ?: false
                }
                HyprMXLog.d("DiskCache does not contain entry for $key")
                return@withContext false
            }
        }
    }

    override suspend fun clear(): Boolean {
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                // Clearing an unready cache does nothing but flush and returns false.
                if (!isReady()) {
                    flush()
                    return@withContext false
                }
                try {
                    diskCache?.flush()
                    // The cache is closed before its directory is emptied, so no open handle
                    // points at deleted files.
                    diskCache?.apply {
                        close()
                        DiskLruUtil.deleteContents(directory)
                    }
                    // Passes this instance to InitializeTask so a new cache is set up over the
                    // emptied directory.
                    InitializeTask(this@DiskCache).initialize()
                    HyprMXLog.d("DiskLRUCache cleared")
                    flush()
                } catch (e: IOException) {
                    HyprMXLog.e("Exception clearing DiskLruCache", e)
                    flush()
                    return@withContext false
                }
                return@withContext true
            }
        }
    }

    companion object {
        fun cacheDirectory(context: Context): File {
            return File(context.filesDir.path + File.separator + "hyprmx_cache")
        }
    }

    override fun close() {
        // Runs without the Mutex and outside the IO dispatcher, so it can overlap an operation in
        // progress.
        diskCache?.close()
    }
}
