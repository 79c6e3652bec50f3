/*
 * Reports connectivity as a Flow of booleans and passes through the cache setting as another flow.
 * observeOnline emits the current state when collected, checks it again on each default-network
 * available or lost callback, and unregisters when collection ends.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Whether the device is online, and the cache mode the settings hold. */
class NetworkStateMonitor(private val context: Context, private val cacheSettings: CacheSettings) {
    fun observeOnline(): Flow<Boolean> = callbackFlow {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // Online means the active network has the INTERNET capability; with no active network the
        // result is false.
        fun online() = manager.getNetworkCapabilities(manager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { trySend(online()) }
            override fun onLost(network: Network) { trySend(online()) }
        }
        // Sent before registering so collectors get a value at once; distinctUntilChanged drops
        // callback repeats.
        trySend(online())
        manager.registerDefaultNetworkCallback(callback)
        awaitClose { manager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    fun observeCacheMode(): Flow<Boolean> = cacheSettings.cacheFlow()
}
