package unnamed

/** The kind of a storage volume, saved under [storageKey]. */
enum class StorageType(val storageKey: String) {
    INTERNAL("internal"),
    SD_CARD("sd_card"),
    USB("usb");

    companion object {
        fun fromStorageKey(key: String?): StorageType? = entries.firstOrNull { it.storageKey == key }
    }
}
