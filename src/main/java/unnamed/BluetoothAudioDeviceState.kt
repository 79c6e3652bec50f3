package unnamed

/** A Bluetooth audio output as the connectivity state lists it. */
data class BluetoothAudioDeviceState(
    val name: String,
    val address: String?,
    val connected: Boolean = false,
    val batteryPercent: Int? = null
)
