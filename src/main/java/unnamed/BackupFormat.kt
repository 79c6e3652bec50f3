package unnamed

/** The backup file: this header, then a ZIP of manifest.json and one <module>.json per module. */
object BackupFormat {
    const val SCHEMA_VERSION = 3
    private const val HEADER = "PIXELPLAY_BACKUP\n"

    fun headerBytes(): ByteArray = HEADER.toByteArray(Charsets.US_ASCII)
}
