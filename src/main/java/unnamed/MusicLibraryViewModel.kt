package unnamed

import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Artist
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import java.util.Locale

class MusicLibraryViewModel(private val libraryRepository: LibraryRepository) {

    class ArtistNameComparator : Comparator<Artist> {
        override fun compare(a: Artist, b: Artist): Int {
            // Lowercasing with Locale.ROOT keeps the order the same under every device locale.
            // Names that differ only in case compare as 0, which the tiebreaker wrappers then
            // resolve.
            return compareValues(a.name.lowercase(Locale.ROOT), b.name.lowercase(Locale.ROOT))
        }
    }

    class ArtistSongCountComparator2 : Comparator<Artist> {
        override fun compare(a: Artist, b: Artist): Int {
            // Ascending, so an artist with 3 songs sorts before one with 10.
            return compareValues(a.songCount, b.songCount)
        }
    }

    /**
     * Consults the title only when the wrapped comparator returns 0, so the wrapped key always
     * decides first.
     */
    class AlbumTitleTiebreaker(private val comparator: Comparator<Album>) : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.title.lowercase(Locale.ROOT), b.title.lowercase(Locale.ROOT))
        }
    }

    class AlbumTitleTiebreakerAlt(private val comparator: Comparator<Album>) : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.title.lowercase(Locale.ROOT), b.title.lowercase(Locale.ROOT))
        }
    }

    /**
     * Ids settle ties left by the wrapped comparator, so albums with equal keys get a repeatable
     * order instead of one that depends on input order.
     */
    class AlbumIdTiebreaker(private val comparator: Comparator<Album>) : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.id, b.id)
        }
    }

    // Descending by artist name.
    class AlbumArtistReverseComparator : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            // The arguments are swapped relative to the other comparators, and that swap alone
            // makes this order descending.
            return compareValues(b.artist.lowercase(Locale.ROOT), a.artist.lowercase(Locale.ROOT))
        }
    }

    class AlbumIdTiebreakerAlt(private val comparator: Comparator<Album>) : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.id, b.id)
        }
    }

    class FolderSongCountComparator : Comparator<MusicFileNode> {
        override fun compare(a: MusicFileNode, b: MusicFileNode): Int {
            // Ascending by totalSongCount, so the folder with the fewest songs comes first.
            return compareValues(a.totalSongCount, b.totalSongCount)
        }
    }

    class ArtistNameTiebreaker(private val comparator: Comparator<Artist>) : Comparator<Artist> {
        override fun compare(a: Artist, b: Artist): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.name.lowercase(Locale.ROOT), b.name.lowercase(Locale.ROOT))
        }
    }

    class ArtistIdTiebreaker(private val comparator: Comparator<Artist>) : Comparator<Artist> {
        override fun compare(a: Artist, b: Artist): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.id, b.id)
        }
    }

    class ArtistIdTiebreakerAlt(private val comparator: Comparator<Artist>) : Comparator<Artist> {
        override fun compare(a: Artist, b: Artist): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.id, b.id)
        }
    }

    class AlbumTitleComparator2 : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            return compareValues(a.title.lowercase(Locale.ROOT), b.title.lowercase(Locale.ROOT))
        }
    }

    class AlbumTitleTiebreakerSecond(private val comparator: Comparator<Album>) : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.title.lowercase(Locale.ROOT), b.title.lowercase(Locale.ROOT))
        }
    }

    class FolderNameComparator : Comparator<MusicFileNode> {
        override fun compare(a: MusicFileNode, b: MusicFileNode): Int {
            return compareValues(a.name.lowercase(Locale.ROOT), b.name.lowercase(Locale.ROOT))
        }
    }

    class AlbumTitleTiebreakerThird(private val comparator: Comparator<Album>) : Comparator<Album> {
        override fun compare(a: Album, b: Album): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.title.lowercase(Locale.ROOT), b.title.lowercase(Locale.ROOT))
        }
    }

    class FolderNameTiebreaker(private val comparator: Comparator<MusicFileNode>) : Comparator<MusicFileNode> {
        override fun compare(a: MusicFileNode, b: MusicFileNode): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            return compareValues(a.name.lowercase(Locale.ROOT), b.name.lowercase(Locale.ROOT))
        }
    }

    // Descending by artist name.
    class ArtistNameReverseComparator : Comparator<Artist> {
        override fun compare(a: Artist, b: Artist): Int {
            return compareValues(b.name.lowercase(Locale.ROOT), a.name.lowercase(Locale.ROOT))
        }
    }

    class FolderPathTiebreaker(private val comparator: Comparator<MusicFileNode>) : Comparator<MusicFileNode> {
        override fun compare(a: MusicFileNode, b: MusicFileNode): Int {
            val result = comparator.compare(a, b)
            if (result != 0) return result
            // Unlike the name comparators, this compares paths case-sensitively, so "Rock" and
            // "rock" are not equal here.
            return compareValues(a.path, b.path)
        }
    }

    /**
     * flatMapLatest cancels the previous repository flow whenever a new entry and mode pair
     * arrives, so results for an outdated selection are never emitted after a switch.
     */
    private fun collectEntries(selection: Flow<Pair<StorageEntry, NetworkMode>>) =
        selection.flatMapLatest { (entry, mode) -> libraryRepository.observeEntries(entry, mode) }

    /**
     * Same rule: only the flow for the most recent mode stays collected.
     */
    private fun collectByMode(modes: Flow<NetworkMode>) =
        modes.flatMapLatest { mode -> libraryRepository.observeByMode(mode) }

    /**
     * A new selection cancels the lookup still running for the old one.
     */
    private fun collectEntry(selection: Flow<Pair<StorageEntry, NetworkMode>>) =
        selection.flatMapLatest { (entry, mode) -> libraryRepository.observeEntry(entry, mode) }

    // Pairs the latest entry with the latest mode.
    private fun combineSelection(entries: Flow<StorageEntry>, modes: Flow<NetworkMode>) =
        combine(entries, modes) { entry, mode -> entry to mode }
}
