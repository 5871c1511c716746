/*
 * Wraps android.util.Log under one tag. Debug and info output is gated on a volatile flag, while
 * warnings and errors pass straight through.
 */
package com.hyprmx.android.sdk.utility

import android.content.Context
import android.util.Log

/**
 * The SDK's log. Warnings and errors are always logged; debug and info only while all logging is
 * enabled.
 */
object HyprMXLog {
    private const val TAG = "AdSDK"

    /**
     * Volatile, so a flag set on one thread is seen by logging calls on other threads.
     */
    @Volatile
    private var allLoggingEnabled = false

    @JvmStatic
    fun setAllLoggingEnabled(context: Context, enabled: Boolean) {
        // The context is not used; only the flag changes.
        allLoggingEnabled = enabled
    }

    @JvmStatic
    fun d(message: String?) {
        // toString turns a null message into the text "null" instead of failing.
        if (allLoggingEnabled) Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun i(message: String?) {
        if (allLoggingEnabled) Log.i(TAG, message.toString())
    }

    @JvmStatic
    fun w(message: String?) {
        Log.w(TAG, message.toString())
    }

    @JvmStatic
    @JvmOverloads
    fun e(message: String?, throwable: Throwable? = null) {
        Log.e(TAG, message.toString(), throwable)
    }

    @JvmStatic
    fun e(throwable: Throwable) {
        // A throwable without a message is logged with the text "null" plus its stack trace.
        Log.e(TAG, throwable.message.toString(), throwable)
    }
}
