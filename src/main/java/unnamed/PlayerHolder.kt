package unnamed

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import android.media.MediaCodecList
import android.os.Build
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

    /** The audio format the player decodes now: codec (mime type), channels, bitrate, rate and PCM encoding. */
    data class Format(val name: String?, val channelCount: Int, val bitrate: Int, val sampleRate: Int, val pcmEncoding: Int)

    var format: Format? = null
        private set

    private val _activeDecoder = MutableStateFlow<DecoderInfo?>(null)
    val activeDecoder: StateFlow<DecoderInfo?> = _activeDecoder

    val audioOffloadEnabled: Boolean
        get() = player.trackSelectionParameters.audioOffloadPreferences.audioOffloadMode !=
            TrackSelectionParameters.AudioOffloadPreferences.AUDIO_OFFLOAD_MODE_DISABLED

    fun currentPlayer(): Player = player

    private val _sessionIdFlow = MutableStateFlow(playerA.audioSessionId)
    val sessionIdFlow: StateFlow<Int> = _sessionIdFlow

    init {
        playerA.addAnalyticsListener(object : AnalyticsListener {
            override fun onAudioSessionIdChanged(eventTime: AnalyticsListener.EventTime, audioSessionId: Int) {
                _sessionIdFlow.value = audioSessionId
            }

            override fun onAudioInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: androidx.media3.common.Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
                this@PlayerHolder.format = Format(format.sampleMimeType, format.channelCount, format.bitrate, format.sampleRate, format.pcmEncoding)
            }

            override fun onAudioDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {
                val isHardware = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.any { it.name == decoderName && it.isHardwareAccelerated }
                _activeDecoder.value = DecoderInfo(decoderName, isHardware)
            }
        })
    }

    fun getSessionId(): Int = player.audioSessionId
}
