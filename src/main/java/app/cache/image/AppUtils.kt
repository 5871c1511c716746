/*
 * Stateless helpers for the asset cache and the SDK. assetKey turns a URL into a disk key; MD5
 * always yields 16 bytes, so every key has the same length and a given URL always maps to the same
 * key. The permission lookup turns a null array, from an app that requests no permissions, into an
 * empty list.
 */
package app.cache.image

import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import com.hyprmx.android.R
import java.io.File
import java.security.MessageDigest

object AppUtils {
    /**
     * The disk cache key of an asset: the md5 of its url as lowercase hex.
     */
    fun assetKey(url: String): String =
        MessageDigest.getInstance("MD5").digest(url.toByteArray())
            .joinToString("") { ByteHexFormatter.instance.invoke(it) as String }

    fun getDialogMessage(context: Context): String = context.getString(R.string.hyprmx_network_lost)

    /**
     * Throws PackageManager.NameNotFoundException when the package is unknown.
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getRequestedPermissions(context: Context): List<String> =
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.toList() ?: emptyList()

    @JvmStatic
    fun scanMediaFile(context: Context, path: String) {
        // The mime type and the completion callback are both null, so the call does not wait and
        // nothing is told when the scan ends.
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }

    fun currentDate(): Long = System.currentTimeMillis()

    /**
     * A file that exists but is empty counts as not cached.
     */
    fun isMediaFileCached(path: String): Boolean = File(path).let { it.exists() && it.length() > 0 }
}
