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
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import android.net.Uri
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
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
        // Remote songs (navidrome://, jellyfin://...) are read through their local stream proxy (resolveUri).
        .setMediaSourceFactory(DefaultMediaSourceFactory(ResolvingDataSource.Factory(DefaultDataSource.Factory(context)) { spec ->
            if (spec.uri.scheme in allowedSchemes) spec.withUri(runBlocking { resolveUri(spec.uri) }) else spec
        }))
        .build()

    /** The schemes of remote songs, each played through its source's stream proxy. */
    val allowedSchemes = setOf("jellyfin", "gdrive", "qqmusic", "navidrome", "netease")

    /** Proxy addresses already resolved, by the song's remote URI. */
    val resolvedUriCache = ConcurrentHashMap<String, Uri>()

    /** The stream proxies of the remote sources; the app's component sets those it has. */
    var navidromeProxy: StreamProxyServer? = null
    var jellyfinProxy: StreamProxyServer? = null
    var neteaseProxy: StreamProxyServer? = null
    var qqMusicProxy: StreamProxyServer? = null
    var gdriveProxy: StreamProxyServer? = null

    suspend fun resolveNavidromeUri(uri: String): Uri? = navidromeProxy?.let { proxyUri(it, uri) }
    suspend fun resolveJellyfinUri(uri: String): Uri? = jellyfinProxy?.let { proxyUri(it, uri) }
    suspend fun resolveNeteaseUri(uri: String): Uri? = neteaseProxy?.let { proxyUri(it, uri) }
    suspend fun resolveQqMusicUri(uri: String): Uri? = qqMusicProxy?.let { proxyUri(it, uri) }
    suspend fun resolveGdriveUri(uri: String): Uri? = gdriveProxy?.let { proxyUri(it, uri) }

    /** The proxy's local address for [uri], once its server runs; null when it does not serve the song. */
    private suspend fun proxyUri(proxy: StreamProxyServer, uri: String): Uri? =
        if (proxy.awaitServerReady(PROXY_START_TIMEOUT_MS)) proxy.getProxyUrl(uri)?.takeIf { it.isNotEmpty() }?.let(Uri::parse) else null

    private val preResolveScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var preResolve: Job? = null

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
        // Each new song has its neighbours' remote addresses resolved ahead (preResolveJob).
        playerA.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: androidx.media3.common.MediaItem?, reason: Int) {
                preResolve?.cancel()
                preResolve = preResolveScope.launch { preResolveJob() }
            }
        })
    }

    fun getSessionId(): Int = player.audioSessionId

    /** The local player holds a queue (a Cast session plays through CastPlaybackController instead). */
    val isLocalActive: Boolean get() = player.mediaItemCount > 0

    fun getCurrentIndex(): Int = player.currentMediaItemIndex

    /** Drops a transition in progress (its second player) before a seek. */
    fun reset() {
        playerB?.release()
        playerB = null
    }

    private companion object {
        const val PROXY_START_TIMEOUT_MS = 5_000L
    }
}
