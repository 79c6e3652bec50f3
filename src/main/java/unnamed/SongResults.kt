package unnamed

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/** An immutable list the search tab renders: result items, or history entries. */
typealias SongResults = ImmutableList<Any>

object SongResultsFactory {
    fun empty(): SongResults = persistentListOf()

    fun toPlayerState(items: List<Any>): SongResults = items.toImmutableList()
}
