package unnamed

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The same engine is named DualPlayerEngine where the code reaches its players and transitions. */
typealias DualPlayerEngine = PlayerHolder

/**
 * Holds the ExoPlayer that MusicService's session drives (playerA) and the audio session id the
 * equalizer attaches to. A crossfade plays the next song on playerB while playerA fades out, then
 * hands it back to playerA at playerB's position, so the session keeps playerA throughout.
 * [hiFiMode] makes both players' sinks output float PCM.
 */
@androidx.annotation.OptIn(UnstableApi::class)
class PlayerHolder @JvmOverloads constructor(private val context: Context, private val hiFiMode: Boolean = false) {
    val playerA: ExoPlayer = buildPlayer(true)

    private fun buildPlayer(handleAudioFocus: Boolean): ExoPlayer = ExoPlayer.Builder(context, CustomRenderersFactory(true, this, context))
        .setAudioAttributes(
            AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(),
            handleAudioFocus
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

            override fun onPlayWhenReadyChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, reason: Int) {
                // Pausing or resuming the session's player holds or resumes a running crossfade too.
                if (isCrossfading()) playerB?.playWhenReady = playWhenReady
                val mediaId = playerA.currentMediaItem?.mediaId
                if (playWhenReady && mediaId != null) scope.launch { watchAudioSilence(playerA, mediaId) }
            }
        })
        // Each new song has its neighbours' remote addresses resolved ahead (preResolveJob).
        playerA.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: androidx.media3.common.MediaItem?, reason: Int) {
                preResolve?.cancel()
                preResolve = scope.launch { preResolveJob() }
            }
        })
    }

    fun getSessionId(): Int = player.audioSessionId

    /** Whether the device offers each effect that the equalizer attaches to the player's session. */
    fun isBassBoostSupported(): Boolean = hasEffect(android.media.audiofx.AudioEffect.EFFECT_TYPE_BASS_BOOST)
    fun isVirtualizerSupported(): Boolean = hasEffect(android.media.audiofx.AudioEffect.EFFECT_TYPE_VIRTUALIZER)
    fun isLoudnessEnhancerSupported(): Boolean = hasEffect(android.media.audiofx.AudioEffect.EFFECT_TYPE_LOUDNESS_ENHANCER)
    private fun hasEffect(type: java.util.UUID) = android.media.audiofx.AudioEffect.queryEffects()?.any { it.type == type } == true

    fun isFloatOutputEnabled(): Boolean = hiFiMode

    /** The loudness volume worked out for a song while another device plays (VolumeController). */
    var currentVolume: Float? = null

    /** Playback goes to playerA on this device; no remote player is joined to the engine. */
    val isRemoteActive: Boolean get() = false

    /** The next song of playerA's queue (its [index]) that a crossfade fades into. */
    class TransitionPlan(val index: Int, private val item: MediaItem) {
        fun item(): MediaItem = item
    }

    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var plan: TransitionPlan? = null
    private var fadeJob: Job? = null
    private var resumeOnFocusGain = false
    private var volumeBeforeFade = 1f
    private val playerObservers = mutableListOf<(Player) -> Unit>()

    /** Whether a crossfade is due or running for the current song (CrossfadeManager keeps it). */
    var isFading = false
        private set

    fun setFading(fading: Boolean) {
        isFading = fading
    }

    /** Told of a new player instance; playerA stays the one player the session drives. */
    fun addPlayerObserver(observer: (Player) -> Unit) {
        playerObservers += observer
    }

    fun removePlayerObserver(observer: (Player) -> Unit) {
        playerObservers -= observer
    }

    /** The item after [current] in playerA's queue under [repeatMode], or null at the queue's end. */
    fun planTransition(current: MediaItem, repeatMode: Int): TransitionPlan? {
        if (playerA.currentMediaItem?.mediaId != current.mediaId) return null
        val index = playerA.currentTimeline.takeUnless { it.isEmpty }
            ?.getNextWindowIndex(playerA.currentMediaItemIndex, repeatMode, playerA.shuffleModeEnabled) ?: C.INDEX_UNSET
        return if (index == C.INDEX_UNSET) null else TransitionPlan(index, playerA.getMediaItemAt(index))
    }

    /** Loads the planned song on playerB, silent and paused at its start. */
    fun prepareTransition(plan: TransitionPlan) {
        val b = playerB ?: buildPlayer(false).also { playerB = it }
        this.plan = plan
        b.volume = 0f
        b.playWhenReady = false
        b.setMediaItem(plan.item())
        b.prepare()
    }

    /**
     * Starts playerB (playing as playerA is) and fades it in over settings.durationMs, by its
     * position so that a pause holds the fade, while playerA fades out; then playerA takes over the
     * song at playerB's position.
     */
    fun startTransition(settings: TransitionSettings) {
        val next = plan ?: return
        val b = playerB ?: return
        val volume = playerA.volume.also { volumeBeforeFade = it }
        val duration = settings.durationMs.coerceAtLeast(1).toFloat()
        fadeJob?.cancel()
        b.playWhenReady = playerA.playWhenReady
        fadeJob = scope.launch {
            while (b.currentPosition < duration && b.playbackState != Player.STATE_ENDED && b.playerError == null) {
                val t = b.currentPosition / duration
                playerA.volume = volume * settings.curveOut.gain(1 - t)
                b.volume = volume * settings.curveIn.gain(t)
                delay(50)
            }
            playerA.seekTo(next.index, b.currentPosition)
            playerA.volume = volume
            endTransition()
        }
    }

    /** Stops a planned or running crossfade: playerA back at full volume, playerB emptied. */
    fun cancelFade() {
        if (isCrossfading()) playerA.volume = volumeBeforeFade
        fadeJob?.cancel()
        endTransition()
    }

    private fun endTransition() {
        fadeJob = null
        plan = null
        playerB?.run {
            stop()
            clearMediaItems()
        }
    }

    fun isCrossfading(): Boolean = fadeJob?.isActive == true

    /** Set when focus loss paused playback that is to resume when focus comes back. */
    fun setTransitionActive(active: Boolean) {
        resumeOnFocusGain = active
    }

    fun isTransitionPending(): Boolean = resumeOnFocusGain

    fun releaseTransition() {
        cancelFade()
        isFading = false
    }

    /** playerA is to be heard unless focus loss paused it; playerB only while it fades in. */
    fun isPrimaryFocused(): Boolean = !resumeOnFocusGain

    fun isSecondaryFocused(): Boolean = isCrossfading()

    /**
     * The player (primary or secondary) is to be heard, still has the expected song and is asked to
     * play, yet does not play (and has not ended, nor is it held back by the system).
     */
    fun isSilentUnexpectedly(primaryFocused: Boolean, secondaryFocused: Boolean, isPrimary: Boolean, sameItem: Boolean,
                             state: Int, isPlaying: Boolean, playWhenReady: Boolean, suppressionReason: Int): Boolean =
        (if (isPrimary) primaryFocused else secondaryFocused) && sameItem && playWhenReady && !isPlaying &&
            state != Player.STATE_ENDED && suppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE

    fun logWarning(message: String) {
        AppLogger.LogFactory.getLogger("DualPlayerEngine").w(message)
    }

    /** The local player holds a queue (a Cast session plays through CastPlaybackController instead). */
    val isLocalActive: Boolean get() = player.mediaItemCount > 0

    fun getCurrentIndex(): Int = player.currentMediaItemIndex

    /** Drops a transition in progress (its second player) before a seek. */
    fun reset() {
        cancelFade()
        playerB?.release()
        playerB = null
    }

    private companion object {
        const val PROXY_START_TIMEOUT_MS = 5_000L
    }
}
