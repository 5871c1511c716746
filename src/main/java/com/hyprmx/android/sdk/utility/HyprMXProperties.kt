/*
 * A single global, unsynchronized setting; the tests here assign a local server URL to it before
 * building each SDK.
 */
package com.hyprmx.android.sdk.utility

/**
 * The SDK's settings. [baseUrl] is the ad server every endpoint is built on; runs may point it
 * elsewhere before the SDK starts.
 */
object HyprMXProperties {
    var baseUrl = "https://ads.example.com"
}
