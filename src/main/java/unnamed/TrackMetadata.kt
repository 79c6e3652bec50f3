package unnamed

/** The now-playing track's audio format, as PlayerViewModel reads it from the selected track or the file; null while unknown. */
data class TrackMetadata(
    val mediaId: String? = null,
    val mimeType: String? = null,
    val bitrate: Int? = null,
    val sampleRate: Int? = null,
    val channelCount: Int? = null,
    val bitDepth: Int? = null
)
