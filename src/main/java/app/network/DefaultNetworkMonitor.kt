/*
 * Tracks the system default network for a set of listeners. It registers itself with
 * ConnectivityManager when the set first holds one listener and unregisters when the set empties.
 * Each availability or loss callback is forwarded to every listener as true or false.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Notifies listeners about the system's default network.
 */
internal class DefaultNetworkMonitor(
    private val context: Context
) : ConnectivityManager.NetworkCallback(), NetworkMonitor {

    /**
     * A copy-on-write set lets the callbacks iterate over a snapshot while listeners are added or
     * removed, and it ignores duplicate adds.
     */
    private val listeners: MutableSet<NetworkStateListener> = CopyOnWriteArraySet()

    override fun register(listener: NetworkStateListener) {
        listeners.add(listener)
        if (listeners.size == 1) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            connectivityManager.registerDefaultNetworkCallback(this)
        }
    }

    override fun unregister(listener: NetworkStateListener) {
        // Removing an unknown listener does nothing; only the removal that empties the set drops
        // the system callback.
        if (listeners.remove(listener)) {
            if (listeners.isEmpty()) {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // An IllegalStateException from unregistering is logged at debug level and not
                // rethrown.
                try {
                    connectivityManager.unregisterNetworkCallback(this)
                } catch (exception: IllegalStateException) {
                    HyprMXLog.d("Exception caught de-registering the network monitor")
                }
            }
        }
    }

    override fun onAvailable(network: Network) {
        listeners.forEach {
            it.onNetworkStateChanged(true)
        }
    }

    override fun onLost(network: Network) {
        listeners.forEach {
            it.onNetworkStateChanged(false)
        }
    }
}
