/*
 * Single-method callback told whether a network is now available.
 */
package app.network

/**
 * Hears whether a network is available.
 */
fun interface NetworkStateListener {
    fun onNetworkStateChanged(isConnected: Boolean)
}
