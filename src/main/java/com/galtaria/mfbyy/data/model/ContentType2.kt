package com.galtaria.mfbyy.data.model

/** What a search is limited to. */
enum class ContentType2 {
    ALL,
    SONGS,
    ALBUMS,
    ARTISTS,
    PLAYLISTS
}
