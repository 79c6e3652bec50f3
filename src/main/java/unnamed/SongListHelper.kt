/*
 * Helpers that edit a song queue held as a persistent list, returning a new list, or the same
 * instance when nothing changes. They also merge metadata from two records of one song. Move and
 * remove pair with the index-adjusting functions, so a caller can keep a current-play index on the
 * same song after a reorder. Artwork comparison resolves both URI strings to a numeric ID before
 * choosing which cover to keep.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.provider.SharedArtworkContentProvider
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

// 歌曲列表操作工具类

fun emptySongList(): ImmutableList<Song> = persistentListOf()

/**
 * A PersistentList is also an ImmutableList, so both first branches return the list itself and
 * only other lists are copied.
 */
fun List<Song>.asMutableSongList(): ImmutableList<Song> = when (this) {
    is PersistentList -> this
    is ImmutableList -> this
    else -> toPersistentList()
}

fun ImmutableList<Song>.toMutableSongList(): PersistentList<Song> = when (this) {
    is PersistentList -> this
    else -> toPersistentList()
}

fun loadLyrics(rawLyrics: String?): Lyrics? {
    // Null, empty or whitespace-only input returns null before the parser runs.
    val normalized = rawLyrics?.trim()?.toString()?.takeUnless { it.isBlank() } ?: return null
    val lyrics = LrcParser.parseLyrics(normalized)
    // Yields null when the parser finds neither synced nor plain lines.
    return lyrics.takeIf { !it.synced.isNullOrEmpty() || !it.plain.isNullOrEmpty() }
}

fun ImmutableList<Song>.moveSong(fromIndex: Int, toIndex: Int): ImmutableList<Song> {
    // Equal or out-of-range indices return the same instance unchanged.
    if (fromIndex == toIndex || fromIndex !in indices || toIndex !in indices) {
        return this
    }
    val song = this[fromIndex]
    // Removal shifts later items down first, so toIndex applies to the shortened list; moving 0 to
    // 2 in [A,B,C] gives [B,C] then [B,C,A].
    return toMutableSongList().removeAt(fromIndex).add(toIndex, song)
}

fun ImmutableList<Song>.replaceSong(song: Song): ImmutableList<Song> {
    // Only the first song with a matching id is replaced.
    val index = indexOfFirst { it.id == song.id }
    if (index == -1) return this
    return toMutableSongList().set(index, song)
}

fun mergeSongMetadata(secondary: Song, primary: Song): Song {
    if (secondary.id != primary.id) return secondary

    // Primary's cover wins unless it is blank, or both covers resolve to this song's media ID, in
    // which case the secondary string is kept.
    val mergedArtwork = when {
        primary.albumArtUriString.isNullOrBlank() -> secondary.albumArtUriString
        secondary.albumArtUriString.isNullOrBlank() -> primary.albumArtUriString
        isSameArtworkSource(
            songId = secondary.id,
            primaryArtwork = secondary.albumArtUriString,
            sourceArtwork = primary.albumArtUriString
        ) -> secondary.albumArtUriString
        else -> primary.albumArtUriString
    }
    val mergedContentUri = primary.contentUriString.ifBlank { secondary.contentUriString }
    // A zero or negative primary duration falls back to the secondary's.
    val mergedDuration = primary.duration.takeIf { it > 0 } ?: secondary.duration

    return primary.copy(
        albumArtUriString = mergedArtwork,
        contentUriString = mergedContentUri,
        duration = mergedDuration,
        lyrics = primary.lyrics ?: secondary.lyrics
    )
}

/**
 * True if the candidate fills any of lyrics, path or content URI that the current lacks, even if
 * it lacks fields the current has.
 */
fun hasBetterMetadata(candidate: Song, current: Song): Boolean {
    return (current.lyrics.isNullOrBlank() && !candidate.lyrics.isNullOrBlank()) ||
        (current.path.isBlank() && candidate.path.isNotBlank()) ||
        (current.contentUriString.isBlank() && candidate.contentUriString.isNotBlank())
}

/**
 * 两个封面地址都解析为该歌曲的媒体库 ID 时，视为同一来源
 */
fun isSameArtworkSource(
    songId: String,
    primaryArtwork: String?,
    sourceArtwork: String?
): Boolean {
    // Equal strings, including both null, count as the same source.
    if (primaryArtwork == sourceArtwork) return true
    if (primaryArtwork.isNullOrBlank() || sourceArtwork.isNullOrBlank()) return false

    // Non-numeric song ids never match.
    val mediaStoreId = songId.toLongOrNull() ?: return false
    val primaryResolvedId = primaryArtwork.resolveArtworkId()
    val sourceResolvedId = sourceArtwork.resolveArtworkId()
    return primaryResolvedId == mediaStoreId && sourceResolvedId == mediaStoreId
}

fun String.resolveArtworkId(): Long? {
    return ArtworkUriParser.findSongId(this)
        ?: SharedArtworkContentProvider.resolveId(this)
}

/**
 * 从列表中移除指定歌曲
 */

fun ImmutableList<Song>.removeSongById(songId: String): ImmutableList<Song> {
    val index = indexOfFirst { it.id == songId }
    if (index == -1) return this
    return toMutableSongList().removeAt(index)
}

/**
 * 调整当前播放索引：在原列表上发生移动后，播放指向的歌曲位置可能已变化
 */

fun adjustIndexAfterMove(currentIndex: Int, fromIndex: Int, toIndex: Int): Int {
    // -1 means no current song and is returned as is.
    if (currentIndex == -1 || fromIndex == toIndex) return currentIndex
    return when {
        currentIndex == fromIndex -> toIndex
        // Moving 1 to 3 shifts items 2 and 3 down, so current 3 becomes 2.
        fromIndex < toIndex && currentIndex in (fromIndex + 1)..toIndex -> currentIndex - 1
        // Moving 3 to 1 shifts items 1 and 2 up, so current 1 becomes 2.
        toIndex < fromIndex && currentIndex in toIndex until fromIndex -> currentIndex + 1
        else -> currentIndex
    }
}

fun ImmutableList<Song>.reorderSongs(fromIndex: Int, toIndex: Int): ImmutableList<Song> {
    return moveSong(fromIndex, toIndex)
}

fun ImmutableList<Song>.removeSongFromList(songId: String): ImmutableList<Song> {
    return removeSongById(songId)
}

/**
 * Same result as adjustIndexAfterMove, matching reorderSongs' move.
 */
fun adjustIndex(currentIndex: Int, fromIndex: Int, toIndex: Int): Int {
    return adjustIndexAfterMove(currentIndex, fromIndex, toIndex)
}
