package unnamed

/** Whether the library shows only what is on the device or also online sources. */
enum class NetworkMode {
    OFFLINE,
    ONLINE
}
