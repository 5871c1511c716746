/*
 * Records who ended an ad: the user, the ad itself, or an error.
 */
package com.hyprmx.android.sdk.analytics

/**
 * What closed the ad.
 */
enum class AdClosedAction {
    NOT_CLOSED,
    USER_CLOSED,
    AD_CLOSED,
    ERROR
}
