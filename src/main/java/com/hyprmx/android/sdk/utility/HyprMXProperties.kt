package com.hyprmx.android.sdk.utility

/**
 * The SDK's settings. [baseUrl] is the ad server every endpoint is built on; runs may point it
 * elsewhere before the SDK starts.
 */
object HyprMXProperties {
    @JvmField
    var baseUrl = "https://ads.example.com"

    fun getBaseUrl(): String = baseUrl
}
