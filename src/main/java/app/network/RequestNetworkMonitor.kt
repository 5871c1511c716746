/*
 * Forwards availability changes to listeners for every network matching an unmodified
 * NetworkRequest, not just the default network. Registration with ConnectivityManager follows the
 * listener count: it starts when the set holds one listener and stops when the set empties.
 * Because each network reports on its own, listeners can see several true and false events in
 * turn.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Notifies listeners about every network that matches a default [NetworkRequest].
 */
internal class RequestNetworkMonitor(
    private val context: Context
) : ConnectivityManager.NetworkCallback(), NetworkMonitor {

    private val listeners: MutableSet<NetworkStateListener> = CopyOnWriteArraySet()

    override fun register(listener: NetworkStateListener) {
        listeners.add(listener)
        if (listeners.size == 1) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // An unmodified builder gives the default request, so onAvailable and onLost may fire
            // for several networks.
            val builder = NetworkRequest.Builder()
            connectivityManager.registerNetworkCallback(builder.build(), this)
        }
    }

    override fun unregister(listener: NetworkStateListener) {
        // Unknown listeners are ignored; the system callback is dropped only once the last
        // listener is gone.
        if (listeners.remove(listener)) {
            if (listeners.isEmpty()) {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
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

    /**
     * Losing any one matched network reports false, even while another matched network is still
     * up.
     */
    override fun onLost(network: Network) {
        listeners.forEach {
            it.onNetworkStateChanged(false)
        }
    }
}
