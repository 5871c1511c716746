/*
 * Ordered stages of ad progress, from not started to completed.
 */
package com.hyprmx.android.sdk.analytics

/**
 * How far the user got through the ad.
 */
enum class AdProgressState {
    NOT_STARTED,
    STARTED,
    COMPLETED
}
