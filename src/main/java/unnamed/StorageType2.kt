package unnamed

/** Which storage the folder list is built from. */
enum class StorageType2 {
    INTERNAL,
    SD_CARD
}
