package unnamed

/** A transition rule: a playlist's default when both track ids are null, else for one track pair. */
data class TransitionRule(
    val id: Long,
    val playlistId: String,
    val fromTrackId: String?,
    val toTrackId: String?,
    val settings: TransitionSettings
)
