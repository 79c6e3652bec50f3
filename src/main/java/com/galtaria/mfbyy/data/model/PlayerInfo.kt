package com.galtaria.mfbyy.data.model

/**
 * What the home-screen widget shows: whether music plays, the album art (bytes or URI), the song's
 * title and artist and, when the player has them, the colours drawn from that art.
 */
data class PlayerInfo(
    val isPlaying: Boolean = false,
    val albumArtUri: String? = null,
    val albumArtBitmapData: ByteArray? = null,
    val themeColors: ThemeColors? = null,
    val songTitle: String = "",
    val artistName: String = ""
)
