package unnamed

/** A NetEase playlist row (netease_playlists). */
data class PlaylistEntity(
    val id: Long,
    val name: String,
    val coverUrl: String?,
    val songCount: Int,
    val lastSyncTime: Long,
) {
    /** The dashboard reads the song count under this name. */
    val trackCount: Int get() = songCount
}
