/*
 * Orders songs by album title without regard to case, by lowercasing both titles before a plain
 * string comparison.
 */
package com.galtaria.mfbyy.presentation.screens

import com.galtaria.mfbyy.data.model.Song

internal class AlbumComparator : Comparator<Song> {
    override fun compare(song1: Song, song2: Song): Int {
        val a1 = song1.album.lowercase()
        val a2 = song2.album.lowercase()
        return a1.compareTo(a2)
    }
}
