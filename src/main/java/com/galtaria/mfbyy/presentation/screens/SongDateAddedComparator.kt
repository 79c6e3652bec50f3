/*
 * Orders songs by their dateAdded value in ascending order, using compareValues.
 */
package com.galtaria.mfbyy.presentation.screens

import com.galtaria.mfbyy.data.model.Song
import java.util.Comparator

private class SongDateAddedComparator : Comparator<Song> {
    override fun compare(a: Song, b: Song): Int =
        compareValues(a.dateAdded, b.dateAdded)
}
