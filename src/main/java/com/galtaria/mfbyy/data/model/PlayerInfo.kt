package com.galtaria.mfbyy.data.model

/** What the home-screen widget shows: whether music plays and the album art (bytes or URI). */
data class PlayerInfo(
    val isPlaying: Boolean = false,
    val albumArtUri: String? = null,
    val albumArtBitmapData: ByteArray? = null
)
