/*
 * Read-only extension properties, each returning one snapshot field unchanged and storing nothing.
 */
package unnamed

// SortOptionsSnapshot's sorts under the names PlayerStateCollector reads.
val SortOptionsSnapshot.song: SortOption get() = songSort
val SortOptionsSnapshot.album: SortOption get() = albumSort
val SortOptionsSnapshot.artist: SortOption get() = artistSort
val SortOptionsSnapshot.folder: SortOption get() = folderSort
val SortOptionsSnapshot.favorites: SortOption get() = favoriteSort
