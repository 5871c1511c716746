/*
 * Holds the error kinds reported to placement listeners; a display error is the only one.
 */
package com.hyprmx.android.sdk.core

/** Errors the SDK reports to the host's placement listeners. */
enum class HyprMXErrors {
    DISPLAY_ERROR,
}
