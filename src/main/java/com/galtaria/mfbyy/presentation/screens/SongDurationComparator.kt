/*
 * Orders songs by duration, with the shortest first.
 */
package com.galtaria.mfbyy.presentation.screens

import com.galtaria.mfbyy.data.model.Song
import java.util.Comparator

private class SongDurationComparator : Comparator<Song> {
    override fun compare(a: Song, b: Song): Int =
        compareValues(a.duration, b.duration)
}
