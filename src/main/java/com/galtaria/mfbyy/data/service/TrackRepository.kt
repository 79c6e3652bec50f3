package com.galtaria.mfbyy.data.service

import androidx.media3.common.Player
import kotlinx.coroutines.flow.first
import unnamed.MediaItemMapper
import unnamed.SongRepository2

/** The library as the service plays from it (startPlaybackCoroutine): a song put on the service's player by its id. */
class TrackRepository(private val songs: SongRepository2, private val player: Player) {
    /** Puts the library song [id] alone on the player, playing once ready when [playWhenReady]; a null id, or one the library lacks, leaves the player as it is. */
    suspend fun loadTrack(id: String?, playWhenReady: Boolean) {
        val song = id?.let { songs.observeSongById(it).first() } ?: return
        player.setMediaItem(MediaItemMapper.toMediaItem(song))
        player.prepare()
        player.playWhenReady = playWhenReady
    }
}
