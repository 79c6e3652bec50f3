/*
 * Tracks Wi-Fi, internet and Bluetooth audio device state and exposes each value as a read-only
 * flow. start() first fills the flows from current system state. It then registers a network
 * callback, a Wi-Fi receiver, a Bluetooth receiver and an audio-device callback, and each of these
 * re-reads state when it fires. Most Bluetooth events funnel into publishDevices, which merges
 * currently connected audio outputs with the discoveredDevices cache filled during discovery,
 * sorts the result and picks a selected entry. Repeated start() calls do nothing until release()
 * unregisters everything and resets the started flag. refresh() either restarts discovery or just
 * republishes the list.
 */
package com.galtaria.mfbyy.presentation.viewmodel

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat
import java.util.Locale
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.BluetoothAudioDeviceState

internal class ConnectivityStateHolder(
    private val context: Context
) {
    private val _wifiConnected = MutableStateFlow(false)
    val wifiConnectedFlow = _wifiConnected.asStateFlow()

    private val _wifiEnabled = MutableStateFlow(false)
    val wifiEnabledFlow = _wifiEnabled.asStateFlow()

    private val _wifiSsid = MutableStateFlow<String?>(null)
    val wifiSsidFlow = _wifiSsid.asStateFlow()

    private val _internetAvailable = MutableStateFlow(false)
    val internetAvailableFlow = _internetAvailable.asStateFlow()

    private val _bluetoothEnabled = MutableStateFlow(false)
    val bluetoothEnabledFlow = _bluetoothEnabled.asStateFlow()

    /**
     * Holds a device name, not an address: updateSelectedDevice is only ever given names, and null
     * means nothing is selected.
     */
    private val _selectedDeviceAddress = MutableStateFlow<String?>(null)
    val selectedDeviceAddressFlow = _selectedDeviceAddress.asStateFlow()

    private val _devices = MutableStateFlow<List<BluetoothAudioDeviceState>>(emptyList())
    val devicesFlow = _devices.asStateFlow()

    /**
     * Filled with the names of the sorted devices, in the same order as devicesFlow.
     */
    private val _deviceAddresses = MutableStateFlow<List<String>>(emptyList())
    val deviceAddressesFlow = _deviceAddresses.asStateFlow()

    /**
     * With no replay and a single extra slot that drops the oldest entry, tryEmit never suspends
     * or fails, so a burst of requests collapses into one pending signal. An emission made while
     * nothing is collecting is not kept.
     */
    private val _refreshRequests = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val refreshRequestsFlow = _refreshRequests.asSharedFlow()

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * The Wi-Fi manager comes from the application context and uses a nullable cast, so a missing
     * service makes Wi-Fi reads fall back to false or null instead of throwing.
     */
    private val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    private val bluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    /**
     * The adapter can be null, so every use goes through a safe call and leaves Bluetooth reported
     * as off or idle.
     */
    private val bluetoothAdapter = bluetoothManager.adapter
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var wifiReceiver: BroadcastReceiver? = null
    private var bluetoothReceiver: BroadcastReceiver? = null
    private var audioCallback: android.media.AudioDeviceCallback? = null
    /**
     * Guards start() against registering its callbacks and receivers a second time; only release()
     * clears it.
     */
    private var started = false

    /**
     * Cache of devices reported during discovery, keyed by deviceKey, so a device found twice
     * overwrites its earlier entry. It is cleared when Bluetooth turns off, when a scan restarts
     * and on release.
     */
    private val discoveredDevices = LinkedHashMap<String, BluetoothAudioDeviceState>()

    fun start() {
        if (started) return
        started = true

        // The seed values come only from the active network; the callback registered below later
        // tracks every validated internet network. When no capabilities are returned, both the
        // Wi-Fi and internet flags start as false.
        val activeNetwork = connectivityManager.activeNetwork
        val wifiCaps = connectivityManager.getNetworkCapabilities(activeNetwork)
        refreshWifiEnabled()
        _wifiConnected.value = wifiCaps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        if (_wifiConnected.value) {
            refreshWifiSsid()
        }
        val activeCaps = wifiCaps
        // Internet counts as available only when the network both offers internet and has been
        // validated, the same test the callback applies.
        val hasInternet = activeCaps != null &&
            activeCaps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            activeCaps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        _internetAvailable.value = hasInternet

        refreshBluetoothEnabled()

        val callback = object : ConnectivityManager.NetworkCallback() {
            // The networks this callback has seen with both the internet and validated
            // capabilities; internet is reported as available while the set is non-empty.
            private val networks = mutableSetOf<Network>()

            override fun onAvailable(network: Network) {
            }

            override fun onCapabilitiesChanged(
                network: Network,
                capabilities: NetworkCapabilities
            ) {
                val hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                val validated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                // A network that loses validation is removed again, so a network that is connected
                // but not validated flips internetAvailable to false once no other validated
                // network remains.
                if (hasInternet && validated) {
                    networks.add(network)
                } else {
                    networks.remove(network)
                }
                publishInternet()

                // Wi-Fi connected is only ever set true here. It becomes false again only in
                // onLost.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    _wifiConnected.value = true
                    refreshWifiSsid()
                }
            }

            override fun onLost(network: Network) {
                networks.remove(network)
                publishInternet()
                // After a loss the active network is queried again rather than checking the lost
                // one. For example, losing cellular while Wi-Fi stays active keeps wifiConnected
                // true and the SSID intact.
                val currentCaps = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                _wifiConnected.value = currentCaps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                if (!_wifiConnected.value) {
                    _wifiSsid.value = null
                }
            }

            private fun publishInternet() {
                _internetAvailable.value = networks.isNotEmpty()
            }
        }
        networkCallback = callback

        // The request only asks for internet capability. Validation is checked per event in
        // onCapabilitiesChanged, so unvalidated networks still reach the callback.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, callback)

        // Only reacts to enable and disable changes; connection changes are handled by the network
        // callback.
        val wifiRec = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (intent?.action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
                    refreshWifiEnabled()
                }
            }
        }
        wifiReceiver = wifiRec
        context.registerReceiver(wifiRec, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))

        val btRec = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (intent == null) return
                val action = intent.action ?: return
                when (action) {
                    // When Bluetooth turns off, the discovery cache and both lists are emptied and
                    // the selection is cleared. When it turns on, the list is rebuilt from
                    // connected devices.
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        refreshBluetoothEnabled()
                        if (_bluetoothEnabled.value) {
                            publishDevices()
                        } else {
                            discoveredDevices.clear()
                            _devices.value = emptyList()
                            _deviceAddresses.value = emptyList()
                            updateSelectedDevice(emptyList())
                        }
                    }
                    // Discovered devices are stored as not connected. Devices that are not audio,
                    // have no name or carry an excluded name are ignored, and toDeviceInfo returns
                    // null without connect permission.
                    BluetoothDevice.ACTION_FOUND -> {
                        val device = extractDevice(intent)
                        if (device != null && isAudioDevice(device)) {
                            val info = toDeviceInfo(device, connected = false)
                            if (info != null) {
                                discoveredDevices[deviceKey(info)] = info
                                publishDevices()
                            }
                        }
                    }
                    // These broadcasts carry no state that is read here; they only trigger a full
                    // rebuild, which queries connected devices again.
                    BluetoothDevice.ACTION_BOND_STATE_CHANGED,
                    "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED",
                    "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED" -> {
                        publishDevices()
                    }
                }
            }
        }
        bluetoothReceiver = btRec
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED).apply {
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")
            addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
            addAction(BluetoothDevice.ACTION_FOUND)
        }
        context.registerReceiver(btRec, filter)

        // Audio outputs appearing or disappearing changes what collectDevices reads from
        // AudioManager, so both events rebuild the list.
        val audioCb = object : android.media.AudioDeviceCallback() {
            override fun onAudioDevicesAdded(addedDevices: Array<out android.media.AudioDeviceInfo>) {
                publishDevices()
            }

            override fun onAudioDevicesRemoved(removedDevices: Array<out android.media.AudioDeviceInfo>) {
                publishDevices()
            }
        }
        audioCallback = audioCb
        audioManager.registerAudioDeviceCallback(audioCb, null)

        // Publishes once after all listeners are registered, so devicesFlow reflects devices that
        // were already connected before start().
        publishDevices()
    }

    /**
     * Each unregister is wrapped separately, so a failure on one listener still lets the rest be
     * removed. The selected-device flow and the Wi-Fi and internet flows keep their last values.
     */
    fun release() {
        networkCallback?.let {
            try {
                connectivityManager.unregisterNetworkCallback(it)
            } catch (_: Throwable) {
            }
        }
        wifiReceiver?.let {
            try {
                context.unregisterReceiver(it)
            } catch (_: Throwable) {
            }
        }
        bluetoothReceiver?.let {
            try {
                context.unregisterReceiver(it)
            } catch (_: Throwable) {
            }
        }
        audioCallback?.let {
            try {
                audioManager.unregisterAudioDeviceCallback(it)
            } catch (_: Throwable) {
            }
        }
        // A discovery left running is cancelled, but only when scan permission allows querying it.
        if (hasBluetoothScanPermission()) {
            bluetoothAdapter?.takeIf { isDiscovering(it) }?.let { cancelDiscovery(it) }
        }
        discoveredDevices.clear()
        _devices.value = emptyList()
        _deviceAddresses.value = emptyList()
        started = false
    }

    /**
     * The SSID is re-read only while Wi-Fi is marked connected. startBleScan chooses between
     * restarting discovery, whose results arrive later through ACTION_FOUND, and an immediate
     * rebuild from current state.
     */
    fun refresh(startBleScan: Boolean) {
        if (_wifiConnected.value) {
            refreshWifiSsid()
        } else {
            _wifiSsid.value = null
        }
        if (startBleScan) {
            restartScan()
        } else {
            publishDevices()
        }
    }

    /**
     * Nothing in this class collects refreshRequestsFlow; the request only reaches whoever is
     * collecting it at that moment.
     */
    fun requestRefresh() {
        _refreshRequests.tryEmit(Unit)
    }

    /**
     * On an older release with location permission, getWifiSsid can still return null, for example
     * while the supplicant is not COMPLETED, and that null is published as is.
     */
    @Suppress("DEPRECATION")
    fun refreshWifiSsid() {
        // The real SSID is only read on older releases with location access; otherwise a generic label is shown
        val ssid = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R && hasFineLocationPermission()) {
            getWifiSsid()
        } else {
            "WiFi Connected"
        }
        _wifiSsid.value = ssid
    }

    fun refreshWifiEnabled() {
        @Suppress("DEPRECATION")
        _wifiEnabled.value = wifiManager?.isWifiEnabled == true
    }

    private fun refreshBluetoothEnabled() {
        // Without connect permission Bluetooth is always reported as disabled, which in turn
        // empties the device lists in publishDevices.
        _bluetoothEnabled.value = if (!hasBluetoothConnectPermission()) {
            false
        } else {
            isBluetoothEnabled()
        }
    }

    /**
     * The cache is cleared and published before any permission check, so even when canScan fails
     * the list drops back to connected devices only. A running discovery is cancelled before a new
     * one starts.
     */
    private fun restartScan() {
        discoveredDevices.clear()
        publishDevices()
        val adapter = bluetoothAdapter ?: return
        if (!canScan()) return
        if (isDiscovering(adapter)) {
            cancelDiscovery(adapter)
        }
        startDiscovery(adapter)
    }

    /**
     * Re-reads the enabled state first, so every caller gets a consistent off path that clears the
     * lists and the selection.
     */
    private fun publishDevices() {
        refreshBluetoothEnabled()
        if (!_bluetoothEnabled.value) {
            discoveredDevices.clear()
            _devices.value = emptyList()
            _deviceAddresses.value = emptyList()
            updateSelectedDevice(emptyList())
            return
        }
        val excluded = getExcludedNames()
        val connectedDevices = collectDevices()
        val discovered = discoveredDevices.values.mapNotNull { normalizeDevice(it, excluded) }

        // The keys of connected devices drive the sort: those entries come first, and every group
        // is then ordered by name ignoring case.
        val connectedAddresses = connectedDevices.map { deviceKey(it) }.toSet()
        val merged = LinkedHashMap<String, BluetoothAudioDeviceState>()

        connectedDevices.forEach { merged[deviceKey(it)] = it }
        // A discovered device with the same key as a connected one is merged into it. The
        // connected entry keeps its fields and only fills its gaps, and its connected flag stays
        // true.
        discovered.forEach { discoveredDevice ->
            val key = deviceKey(discoveredDevice)
            val existing = merged[key]
            if (existing == null) {
                merged[key] = discoveredDevice
            } else {
                merged[key] = mergeDevices(existing, discoveredDevice)
            }
        }

        val sortedDevices = merged.values.sortedWith(
            SelectedFirstComparator(connectedAddresses).then(String.CASE_INSENSITIVE_ORDER)
        )

        _devices.value = sortedDevices
        // The selection is picked only from connected names. For example, if "Buds" was selected
        // and is still connected it stays; otherwise the first connected name is chosen, or null
        // if none is connected.
        _deviceAddresses.value = sortedDevices.map { it.name }
        updateSelectedDevice(connectedDevices.map { it.name })
    }

    private fun collectDevices(): List<BluetoothAudioDeviceState> {
        val result = LinkedHashMap<String, BluetoothAudioDeviceState>()
        val excluded = getExcludedNames()

        // AudioManager outputs of the A2DP and SCO types are taken first, marked connected and
        // keyed by address or, failing that, by name. Entries with a blank or excluded product
        // name are skipped.
        audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).forEach { deviceInfo ->
            val isBluetoothOutput = deviceInfo.type == android.media.AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                deviceInfo.type == android.media.AudioDeviceInfo.TYPE_BLUETOOTH_SCO
            if (isBluetoothOutput) {
                val name = deviceInfo.productName?.toString()?.trim().orEmpty()
                if (name.isNotEmpty() && !isExcluded(name, excluded)) {
                    val address = deviceInfo.address?.trim()?.takeIf { it.isNotEmpty() }
                    result[buildDeviceKey(address, name)] = BluetoothAudioDeviceState(
                        name = name,
                        address = address,
                        connected = true
                    )
                }
            }
        }

        // Profile-connected devices are then folded in. Because mergeDevices keeps existing
        // values, an AudioManager entry's name wins, while a profile device can add a battery
        // level. A device connected on both profiles collapses into one entry when its key
        // matches.
        if (hasBluetoothConnectPermission()) {
            getConnectedDevices(BluetoothProfile.A2DP).forEach { device ->
                val info = toDeviceInfo(device, connected = true) ?: return@forEach
                val key = deviceKey(info)
                result[key] = result[key]?.let { mergeDevices(it, info) } ?: info
            }
            getConnectedDevices(BluetoothProfile.HEADSET).forEach { device ->
                val info = toDeviceInfo(device, connected = true) ?: return@forEach
                val key = deviceKey(info)
                result[key] = result[key]?.let { mergeDevices(it, info) } ?: info
            }
        }

        return result.values.toList()
    }

    private fun normalizeDevice(
        device: BluetoothAudioDeviceState,
        excluded: Set<String>
    ): BluetoothAudioDeviceState? {
        // Trims the name and drops entries whose name is empty or excluded. A blank address
        // becomes null and a battery value outside 0..100 becomes null, so 140 or -1 are never
        // shown.
        val name = device.name.trim()
        if (name.isEmpty() || isExcluded(name, excluded)) return null
        val address = device.address?.trim()?.takeIf { it.isNotEmpty() }
        val batteryPercent = device.batteryPercent?.takeIf { it in 0..100 }
        return device.copy(
            name = name,
            address = address,
            batteryPercent = batteryPercent
        )
    }

    private fun mergeDevices(
        current: BluetoothAudioDeviceState,
        candidate: BluetoothAudioDeviceState
    ): BluetoothAudioDeviceState {
        // Fields of current win wherever they are set, and connected is OR-ed. For example,
        // current (name "Buds", address null, battery null) merged with candidate (address "AA",
        // battery 80) yields "Buds", "AA", 80.
        return current.copy(
            name = if (!current.name.isBlank()) current.name else candidate.name,
            address = current.address ?: candidate.address,
            connected = current.connected || candidate.connected,
            batteryPercent = current.batteryPercent ?: candidate.batteryPercent
        )
    }

    // Devices without an address are keyed by their lowercased name
    private fun buildDeviceKey(address: String?, name: String): String {
        // A blank address also falls back to the name key. So "My Buds" with no address becomes
        // "name:my buds", and such an entry never merges with one keyed by its address.
        return address?.takeIf { it.isNotBlank() } ?: "name:${name.lowercase(Locale.ROOT)}"
    }

    private fun deviceKey(device: BluetoothAudioDeviceState): String {
        return buildDeviceKey(device.address, device.name)
    }

    private fun getWifiSsid(): String? {
        // Returns null unless the supplicant is COMPLETED. The SSID is reported in quotes, so they
        // are stripped, turning "\"Home\"" into Home.
        if (!hasFineLocationPermission()) return null
        val info = wifiManager?.connectionInfo ?: return null
        if (info.supplicantState != SupplicantState.COMPLETED) return null
        val raw = info.ssid ?: return null
        return raw.removeSurrounding("\"")
    }

    private fun getLocalDeviceName(): String? {
        if (!hasBluetoothConnectPermission()) return null
        return getAdapterName()
    }

    private fun getExcludedNames(): Set<String> {
        // Holds the phone's own Bluetooth name and its model, so the phone itself is filtered out
        // of every device list.
        return buildSet {
            getLocalDeviceName()?.let(::add)
            Build.MODEL?.trim()?.takeIf { it.isNotEmpty() }?.let(::add)
        }
    }

    private fun getAdapterName(): String? {
        if (!hasBluetoothConnectPermission()) return null
        return try {
            // An empty or unreadable adapter name becomes null and is then left out of the
            // excluded set.
            bluetoothAdapter?.name?.trim().orEmpty().ifEmpty { null }
        } catch (_: Throwable) {
            null
        }
    }

    private fun isBluetoothEnabled(): Boolean {
        if (!hasBluetoothConnectPermission()) return false
        return try {
            bluetoothAdapter?.isEnabled == true
        } catch (_: Throwable) {
            false
        }
    }

    private fun isExcluded(name: String, excluded: Set<String>): Boolean {
        val candidate = name.trim()
        if (candidate.isEmpty()) return true
        // Matches when an excluded name starts with the candidate, ignoring case. With "Pixel 7"
        // excluded, "pixel" and "Pixel 7" are dropped, but "Pixel 7 Buds" is kept.
        return excluded.any { it.startsWith(candidate, ignoreCase = true) }
    }

    /**
     * Before Android 12, hasWifiScanAccess adds a fine-location requirement. From Android 12 on,
     * only the enabled state and scan permission count.
     */
    private fun canScan(): Boolean {
        return _bluetoothEnabled.value &&
            hasBluetoothScanPermission() &&
            hasWifiScanAccess()
    }

    private fun getConnectedDevices(profile: Int): List<BluetoothDevice> {
        if (!hasBluetoothConnectPermission()) return emptyList()
        return try {
            // Without connect permission, or if the query throws, an empty list is returned, so
            // collectDevices then relies on AudioManager outputs alone.
            bluetoothManager.getConnectedDevices(profile)
        } catch (_: Throwable) {
            emptyList()
        }
    }

    /**
     * The scan and discovery helpers check scan permission and swallow any exception, so callers
     * can invoke them without their own guards.
     */
    private fun startDiscovery(adapter: BluetoothAdapter) {
        if (!hasBluetoothScanPermission()) return
        try {
            adapter.startDiscovery()
        } catch (_: Throwable) {
        }
    }

    private fun cancelDiscovery(adapter: BluetoothAdapter) {
        if (!hasBluetoothScanPermission()) return
        try {
            adapter.cancelDiscovery()
        } catch (_: Throwable) {
        }
    }

    private fun isDiscovering(adapter: BluetoothAdapter): Boolean {
        if (!hasBluetoothScanPermission()) return false
        return try {
            adapter.isDiscovering
        } catch (_: Throwable) {
            false
        }
    }

    private fun hasWifiScanAccess(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || hasFineLocationPermission()
    }

    private fun hasFineLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasBluetoothConnectPermission(): Boolean {
        // The connect and scan permissions only exist from Android 12, so on earlier releases they
        // count as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasBluetoothScanPermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED
    }

    private fun extractDevice(intent: Intent): BluetoothDevice? {
        // From Android 13 the typed overload is used; older releases fall back to the untyped one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
        }
    }

    private fun toDeviceInfo(
        device: BluetoothDevice,
        connected: Boolean
    ): BluetoothAudioDeviceState? {
        if (!hasBluetoothConnectPermission()) return null
        // Any error while reading the name or address is treated as empty. An empty name rejects
        // the device, while an empty address only becomes null.
        val name = try {
            device.name?.trim().orEmpty()
        } catch (_: Throwable) {
            ""
        }
        val excluded = getExcludedNames()
        if (name.isEmpty() || isExcluded(name, excluded)) return null
        val address = try {
            device.address?.trim().orEmpty()
        } catch (_: Throwable) {
            ""
        }
        return BluetoothAudioDeviceState(
            name = name,
            address = address.ifEmpty { null },
            connected = connected,
            batteryPercent = readBatteryLevel(device)
        )
    }

    private fun isAudioDevice(device: BluetoothDevice): Boolean {
        if (!hasBluetoothConnectPermission()) return false
        val btClass = try {
            device.bluetoothClass
        } catch (_: Throwable) {
            null
        } ?: return false
        // The device counts as audio if its major class is audio/video or if it advertises the
        // rendering service.
        return btClass.majorDeviceClass == BluetoothClass.Device.Major.AUDIO_VIDEO ||
            btClass.hasService(BluetoothClass.Service.RENDER)
    }

    // getBatteryLevel is not public API, so it is looked up reflectively
    private fun readBatteryLevel(device: BluetoothDevice): Int? {
        if (!hasBluetoothConnectPermission()) return null
        return try {
            // Public methods are searched first, then declared ones. A non-Int result, a failed
            // call or a value outside 0..100 all give null.
            val method = device.javaClass.methods.firstOrNull {
                it.name == "getBatteryLevel" && it.parameterCount == 0
            } ?: device.javaClass.declaredMethods.firstOrNull {
                it.name == "getBatteryLevel" && it.parameterCount == 0
            }
            (method?.apply { isAccessible = true }?.invoke(device) as? Int)
                ?.takeIf { it in 0..100 }
        } catch (_: Throwable) {
            null
        }
    }

    private fun updateSelectedDevice(deviceNames: List<String>) {
        // When Bluetooth is off the selection is always cleared. Otherwise the current value is
        // kept only while it is still in deviceNames.
        if (!_bluetoothEnabled.value) {
            _selectedDeviceAddress.value = null
            return
        }
        _selectedDeviceAddress.value = _selectedDeviceAddress.value
            ?.takeIf { it in deviceNames }
            ?: deviceNames.firstOrNull()
    }

    // Sorts devices whose key is in the connected set before the others
    private inner class SelectedFirstComparator(
        private val connected: Set<String>
    ) : Comparator<BluetoothAudioDeviceState> {
        override fun compare(left: BluetoothAudioDeviceState, right: BluetoothAudioDeviceState): Int {
            val leftConnected = connected.contains(deviceKey(left))
            val rightConnected = connected.contains(deviceKey(right))
            // Arguments are reversed so that true sorts first. With left connected and right not,
            // compareValues(false, true) is negative, which places left ahead.
            return compareValues(rightConnected, leftConnected)
        }
    }

    /**
     * Takes a String comparator and applies it to the device names only to break ties. For
     * example, two disconnected devices "buds" and "Alpha" come out as Alpha, then buds.
     */
    private infix fun Comparator<BluetoothAudioDeviceState>.then(
        other: Comparator<String>
    ): Comparator<BluetoothAudioDeviceState> {
        return Comparator { left, right ->
            val primary = this.compare(left, right)
            if (primary != 0) primary else other.compare(left.name, right.name)
        }
    }
}
