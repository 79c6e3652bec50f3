package unnamed

import androidx.media3.common.Player
import com.galtaria.mfbyy.data.model.Song
import com.google.android.gms.cast.MediaStatus

/** The receiver's media status as the player's state. */
object CastStatusMapper {
    fun fromMediaStatus(status: MediaStatus, currentSong: Song?): PlayerState = PlayerState(
        currentSong = currentSong,
        isPlaying = status.playerState == MediaStatus.PLAYER_STATE_PLAYING,
        playWhenReady = status.playerState == MediaStatus.PLAYER_STATE_PLAYING || status.playerState == MediaStatus.PLAYER_STATE_BUFFERING,
        isBuffering = status.playerState == MediaStatus.PLAYER_STATE_BUFFERING || status.playerState == MediaStatus.PLAYER_STATE_LOADING,
        repeatMode = when (status.queueRepeatMode) {
            MediaStatus.REPEAT_MODE_REPEAT_SINGLE -> Player.REPEAT_MODE_ONE
            MediaStatus.REPEAT_MODE_REPEAT_ALL, MediaStatus.REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE -> Player.REPEAT_MODE_ALL
            else -> Player.REPEAT_MODE_OFF
        },
        shuffleModeEnabled = status.queueRepeatMode == MediaStatus.REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE,
        durationMs = status.mediaInfo?.streamDuration?.takeIf { it > 0 } ?: currentSong?.duration ?: 0L,
        currentPositionMs = status.streamPosition
    )
}
