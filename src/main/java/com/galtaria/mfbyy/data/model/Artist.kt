package com.galtaria.mfbyy.data.model

/** An artist of the library and how many songs it has. */
data class Artist(
    val id: Long,
    val name: String,
    val songCount: Int,
    val imageUrl: String? = null
)
