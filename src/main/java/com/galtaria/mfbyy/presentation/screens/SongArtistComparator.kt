/*
 * Orders songs by display artist, ignoring letter case.
 */
package com.galtaria.mfbyy.presentation.screens

import com.galtaria.mfbyy.data.model.Song
import java.util.Comparator
import java.util.Locale

private class SongArtistComparator : Comparator<Song> {
    /**
     * Lowercasing with Locale.ROOT keeps the order independent of the device locale, so "abba" and
     * "ABBA" compare equal.
     */
    override fun compare(a: Song, b: Song): Int =
        compareValues(
            a.displayArtist.lowercase(Locale.ROOT),
            b.displayArtist.lowercase(Locale.ROOT),
        )
}
