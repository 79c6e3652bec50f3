package unnamed

import androidx.media3.common.Player
import com.galtaria.mfbyy.data.model.Song

/** Calls [ListRepository.playSongAt] with the holder's player, [song]'s id and [split]. */
suspend fun startPlaybackCoroutine(listRepository: ListRepository, song: Song, split: SongSplit) {
    // The player is read from the holder on each call.
    val player: Player = listRepository.playerHolder.player
    val id = song.id
    listRepository.playSongAt(player, id, split)
}
