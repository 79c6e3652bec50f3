/*
 * Builds a flow of genre lists from the remote data source's cache and flag flows for the given
 * OneDrive and Google Drive id sets, and emits that flow itself, not its values, to the collector.
 * Each combined value is flattened, filtered, deduplicated, sorted by name and optionally extended
 * with an Unknown entry.
 */
package unnamed

import java.util.Comparator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

internal class EmitResultsFunction(
    private val repository: MediaRepositoryImpl,
    private val oneDriveIds: Set<String>,
    private val googleDriveIds: Set<String>,
) {

    suspend operator fun invoke(collector: FlowCollector<Flow<List<Genre>>>) {
        val setsAndFlags = repository.fetchSetsAndFlags(oneDriveIds, googleDriveIds)
        // combine reruns the lambda whenever either source emits, pairing it with the other's
        // latest value, and nothing runs until the emitted flow is collected.
        val cache = combine(
            repository.remoteDataSource.cache(
                setsAndFlags.first,
                setsAndFlags.second,
            ),
            repository.remoteDataSource.flags(
                setsAndFlags.first,
                setsAndFlags.second,
            ),
        ) { raw, includeUnknown ->
            val flattened = raw.flatMap(splitGenres).filter(nonBlankGenres)
            val named = flattened.map(genreKeyOf).filter(LabelFilter(repository))
            // distinctBy keeps the first occurrence per key in flattened order, since sorting
            // happens afterwards.
            val distinct = named.distinctBy(dedupeKey)
            val sorted = distinct.sortedWith(NameComparator())
            val mutable = sorted.toMutableList()
            // Appends an "Unknown" entry when requested and none is present yet.
            if (includeUnknown && mutable.none { it.id == "unknown" }) {
                // Added after sorting, so Unknown always ends up last whatever its name.
                mutable.add(repository.createFolderItem("Unknown"))
            }
            mutable
        }
        collector.emit(cache)
    }

    class NameComparator : Comparator<Genre> {
        override fun compare(a: Genre, b: Genre): Int {
            // Comparison ignores case, so "rock" and "Rock" tie and the stable sort keeps their
            // earlier order.
            val left = a.name.lowercase()
            val right = b.name.lowercase()
            return compareValues(left, right)
        }
    }
}
