/*
 * Saves a playlist through the repository, first cropping a cover when tempCoverUri is given. It
 * then emits true on editRequests once savePlaylist has returned.
 */
package unnamed

internal suspend fun savePlaylistWithCover(
    tempCoverUri: String?,
    manager: LibraryViewModel,
    scale: Float,
    panX: Float,
    panY: Float,
    storageType: String?,
    tracks: List<SongItem>?,
    fetchSource: String?,
    title: String?,
    loadMore: Boolean,
    isDynamic: Boolean,
    totalTracks: Int?,
    fetchStatus: String?,
    sortKey: String?,
    weightWear: Float?,
    weightPlayed: Float?,
    weightAccentedMax: Float?,
    weightDate: Float?
) {
    var coverPath: String? = null
    if (tempCoverUri != null) {
        val id = java.util.UUID.randomUUID().toString()
        val sourceUri = android.net.Uri.parse(tempCoverUri)
        // coverPath stays null when no temporary cover Uri was passed.
        coverPath = manager.cropAndSaveCover(sourceUri, id, scale, panX, panY)
    }

    val resolvedType = StorageType.Companion.fromStorageKey(storageType)
    // When storageType resolves to a StorageType, the passed tracks are ignored and songs are
    // loaded from that storage with a limit argument of 100.
    val resolvedTracks = if (resolvedType != null) manager.loadSongsFromStorage(resolvedType, 100) else tracks
    val rawSource = fetchSource
    // A playlist built from a storage type is saved as SMART instead of LOCAL
    val resolvedSource = if (resolvedType != null && rawSource == "LOCAL") "SMART" else rawSource

    manager.repository.savePlaylist(
        title,
        resolvedTracks,
        loadMore,
        isDynamic,
        coverPath,
        totalTracks,
        fetchStatus,
        sortKey,
        weightWear,
        weightPlayed,
        weightAccentedMax,
        weightDate,
        fetchSource = resolvedSource
    )
    // Emitted only after the save call returns, so collectors react to an already saved playlist.
    manager.editRequests.emit(true)
}
