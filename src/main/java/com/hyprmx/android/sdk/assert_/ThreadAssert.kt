/*
 * Never throws: each check compares the current thread's looper with the main looper, and the
 * caller carries on either way. A thread without a looper cannot match the main looper, so it
 * counts as a background thread.
 */
package com.hyprmx.android.sdk.assert_

import android.os.Looper
import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * Reports calls made on the wrong thread, or on a path that should never be reached, to the log.
 */
class ThreadAssert {
    fun runningOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HyprMXLog.e("Expected to run on the main thread, but ran on ${Thread.currentThread().name}")
        }
    }

    fun runningOnBackgroundThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            HyprMXLog.e("Expected to run on a background thread, but ran on the main thread")
        }
    }

    fun shouldNeverBeCalled(message: String?) {
        HyprMXLog.e("Should never be called: $message")
    }
}
