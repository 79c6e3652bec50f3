package unnamed

/** A row of navidrome_playlists: a server playlist and when it was last stored. */
data class NavidromePlaylistEntity(
    val id: String,
    val name: String,
    val comment: String?,
    val owner: String?,
    val isPublic: Boolean,
    val songCount: Int,
    val duration: Long,
    val coverArt: String?,
    val lastSync: Long,
)
