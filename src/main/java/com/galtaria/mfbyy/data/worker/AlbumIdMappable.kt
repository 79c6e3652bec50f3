/*
 * Wraps an iterable of entries as a Kotlin Grouping keyed by each entry's albumId, so callers can
 * count, fold or aggregate the entries per album.
 */
package com.galtaria.mfbyy.data.worker

import unnamed.SongEntity as ItemEntry

internal class AlbumIdMappable(
    private val it: Iterable<ItemEntry>
) : Grouping<ItemEntry, Any?> {
    override fun sourceIterator(): Iterator<ItemEntry> = it.iterator()

    override fun keyOf(element: ItemEntry): Any? {
        return element
            .albumId
    }
}
