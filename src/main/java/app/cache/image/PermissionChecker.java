/*
 * Singleton that reports whether the list returned by AppUtils.getRequestedPermissions contains
 * WRITE_EXTERNAL_STORAGE. A NameNotFoundException is logged and treated as no permission.
 */
package app.cache.image;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.hyprmx.android.sdk.utility.HyprMXLog;

public final class PermissionChecker {
    public static final PermissionChecker instance = new PermissionChecker();

    private PermissionChecker() {
    }

    public final boolean hasStoragePermission(Context context) {
        boolean hasPermission;
        try {
            hasPermission = AppUtils.getRequestedPermissions(context)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (PackageManager.NameNotFoundException e) {
            HyprMXLog.e(e);
            hasPermission = false;
        }

        return hasPermission;
    }
}
