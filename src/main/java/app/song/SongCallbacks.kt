package app.song

import unnamed.Lyrics

/** What SongViewModel's song is doing; it starts and is reset idle. */
enum class SongStatus { IDLE }

/** An event of SongViewModel's song loads. */
interface SongEvent

/** Hears a lyrics load start and end for a song id; null lyrics where none were found or the load failed. */
interface SongListener {
    fun onSongStart(songId: String)

    fun onLyricsLoaded(songId: String, lyrics: Lyrics?)
}

/** Handed to the repository with each lyrics load. */
interface SongCallback
