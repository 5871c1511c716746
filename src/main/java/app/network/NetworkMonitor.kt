/*
 * Registration and removal contract for listeners of network availability changes.
 */
package app.network

/**
 * Tells its registered listeners when the network comes and goes.
 */
interface NetworkMonitor {
    fun register(listener: NetworkStateListener)

    fun unregister(listener: NetworkStateListener)
}
