package unnamed

import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Song
import androidx.compose.ui.graphics.toArgb as toColorInt
import kotlinx.collections.immutable.ImmutableList as SubList
import kotlinx.collections.immutable.toImmutableList as toSubList
import unnamed.GenreItem as GenreSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector as Emitter

class SongUpdater(private val viewModel: MusicLibraryViewModel) {
    // The view model's state that the collectors write, read as their own: the artists' sort and
    // list, the library's songs and songs by id, the songs' sort, and the loading flags.
    private val artists get() = viewModel.artists
    private val pendingRemoves get() = viewModel.pendingRemoves
    private val queueLoading get() = viewModel.collecting
    private val queue get() = viewModel.queue
    private val selection get() = viewModel.selection
    private val sortKey get() = viewModel.getSortKey()
    private val loading get() = viewModel.loading

    /**
     * Sorting rules live in the view model. This extension takes a SortOption rather than a
     * selector lambda, so it sits beside the standard sortedBy without clashing.
     */
    private fun List<Song>.sortedBy(option: SortOption) = viewModel.sortSongsFor(this, option)

    // Applies the songs' sort again; it is saved only with keepSelection.
    private suspend fun setCategoryDownloaded(option: SortOption, keepSelection: Boolean) =
        StorageKeyWriteAction(keepSelection, viewModel, option).execute()

    /**
     * Wraps another comparator and breaks its ties by path, so entries the wrapped comparator
     * rates equal still get a fixed order.
     */
    class PathTieBreakComparator2(
        private val comparator: Comparator<FileEntry>
    ) : Comparator<FileEntry> {

        override fun compare(o1: FileEntry, o2: FileEntry): Int {
            val result = comparator.compare(o1, o2)

            if (result != 0) {
                return result
            }

            // Only reached on a tie. For example, paths "a/x" and "b/y" give a negative result, so
            // "a/x" sorts first.
            return compareValues(o1.path, o2.path)
        }
    }

    class AlbumSongCountComparator2 : Comparator<Album> {
        /**
         * Orders albums by ascending songCount. Albums with equal counts compare as 0, so their
         * relative order is left to the sort that uses this.
         */
        override fun compare(a: Album, b: Album): Int = compareValues(a.songCount, b.songCount)
    }

    inner class SongListCollector : Emitter<List<Song>> {
        override suspend fun emit(value: List<Song>) = collectSongs(value)

        private suspend fun collectSongs(songs: List<Song>) {
            val sorted =
                withContext(Dispatchers.IO) {
                    // Sorting and copying into an immutable list run on the IO dispatcher. The
                    // artists' sort is read at this point, so a sort changed later applies only
                    // from the next emission.
                    songs.sortedBy(artists.value).toSubList()
                }

            // The state is written only after sorting finishes, so observers never see an unsorted
            // list. The flag is cleared after that, so loading ends with the data already in
            // place.
            pendingRemoves.value = sorted
            queueLoading.value = false
        }
    }

    // Maps each genre source to a Genre carrying its light and dark palette colours.
    class MappedFlow(
        private val source: Flow<List<GenreSource>>
    ) : Flow<SubList<Genre>> {

        override suspend fun collect(
            collector: Emitter<SubList<Genre>>
        ) {
            // Each upstream list is mapped and then emitted before the next is taken, so a slow
            // collector holds back the source. An empty list emits an empty list.
            source.collect { list ->
                val mapped = list.map { entry ->
                    val light =
                        GenreColors.INSTANCE.getPaletteFor(entry.id, false)
                    val dark =
                        GenreColors.INSTANCE.getPaletteFor(entry.id, true)

                    Genre(
                        id = entry.id,
                        name = entry.name,
                        lightContainer = light.container.toColorInt(),
                        lightOnContainer = light.onContainer.toColorInt(),
                        darkContainer = dark.container.toColorInt(),
                        darkOnContainer = dark.onContainer.toColorInt()
                    )
                }.toSubList()

                collector.emit(mapped)
            }
        }
    }

    inner class SongStateCollector : Emitter<List<Song>> {
        override suspend fun emit(value: List<Song>) = collectSongState(value)

        private suspend fun collectSongState(songs: List<Song>) {
            val subList =
                withContext(Dispatchers.IO) {
                    songs.toSubList()
                }

            val selectionMap =
                withContext(Dispatchers.IO) {
                    // associateBy keeps the last song for a repeated id. With two songs of id 7,
                    // the map holds the later one.
                    songs.associateBy { it.id }
                }

            // Both values are assigned before the sort action runs.
            queue.value = subList
            selection.value = selectionMap

            setCategoryDownloaded(
                sortKey.value,
                keepSelection = false
            )

            // Cleared only after the sort action returns. If that action throws, loading stays
            // true.
            loading.value = false
        }
    }
}
