/*
 * Orders songs alphabetically by title, ignoring case.
 */
package com.galtaria.mfbyy.presentation.screens

import com.galtaria.mfbyy.data.model.Song
import java.util.Comparator
import java.util.Locale

private class SongTitleComparator : Comparator<Song> {
    /**
     * Locale.ROOT lowercasing makes "Song" and "song" tie regardless of the device language.
     */
    override fun compare(a: Song, b: Song): Int =
        compareValues(
            a.title.lowercase(Locale.ROOT),
            b.title.lowercase(Locale.ROOT),
        )
}
