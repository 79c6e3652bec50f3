package unnamed

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The same engine is named DualPlayerEngine where the code reaches its players and transitions. */
typealias DualPlayerEngine = PlayerHolder

/**
 * Holds the ExoPlayer that MusicService's session drives (playerA) and the audio session id the
 * equalizer attaches to. playerB is the second player a transition would fade in; none is made yet.
 */
@androidx.annotation.OptIn(UnstableApi::class)
class PlayerHolder(context: Context) {
    val playerA: ExoPlayer = ExoPlayer.Builder(context)
        .setAudioAttributes(
            AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(),
            true
        )
        .setHandleAudioBecomingNoisy(true)
        .build()

    var playerB: ExoPlayer? = null
        private set

    val player: ExoPlayer get() = playerA

    private val _sessionIdFlow = MutableStateFlow(playerA.audioSessionId)
    val sessionIdFlow: StateFlow<Int> = _sessionIdFlow

    init {
        playerA.addAnalyticsListener(object : AnalyticsListener {
            override fun onAudioSessionIdChanged(eventTime: AnalyticsListener.EventTime, audioSessionId: Int) {
                _sessionIdFlow.value = audioSessionId
            }
        })
    }

    fun getSessionId(): Int = player.audioSessionId
}
