package com.galtaria.mfbyy.data.navidrome.model

/** A playlist as the server lists it; duration in seconds. */
data class NavidromePlaylist(
    val id: String,
    val name: String,
    val comment: String?,
    val owner: String?,
    val isPublic: Boolean,
    val songCount: Int,
    val duration: Long,
    val coverArt: String?,
)
