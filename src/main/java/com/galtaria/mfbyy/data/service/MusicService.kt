package com.galtaria.mfbyy.data.service

import android.net.Uri
import android.os.Bundle
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionError
import androidx.media3.session.SessionResult
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.PlayerInfo
import com.galtaria.mfbyy.ui.glancewidget.WidgetStateUpdater
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ArtLoader
import unnamed.BitmapConfigProvider
import dagger.hilt.android.components.ServiceComponent
import unnamed.CacheSettings
import unnamed.ColorSchemeProcessor
import unnamed.CastPlaybackController
import unnamed.NavidromeRepository
import unnamed.CrossfadeManager
import unnamed.CurrentTrackHolder
import unnamed.ListeningSessionManager
import unnamed.PlayerHolder
import unnamed.SongRepository2
import unnamed.SafeMediaNotificationProvider
import unnamed.ServiceDelegate
import unnamed.ServiceModule
import unnamed.SettingsRepository
import unnamed.SongRepository4
import unnamed.UriStreams
import unnamed.VolumeCalculator
import unnamed.VolumeController

/**
 * The media service: a MediaLibrarySession over PlayerHolder's player, which MainActivity's
 * MediaController and the notification reach. The fields below are filled by the app's component
 * (MusicServiceInjector) before onCreate.
 */
@androidx.annotation.OptIn(UnstableApi::class)
class MusicService : Hilt_MusicService() {
    lateinit var playerHolder: PlayerHolder
    /** Hands the player's queue to a Cast session when one starts. */
    var castPlayback: CastPlaybackController? = null
    lateinit var navidromeRepo: NavidromeRepository
    /** The library, where the favourites are kept. */
    lateinit var songRepository: SongRepository2
    /** Keeps the repeat mode across restarts of the service. */
    lateinit var cacheSettings: CacheSettings
    lateinit var coroutineScope: CoroutineScope
    @JvmField var crossfadeManager: CrossfadeManager? = null
    @JvmField var listeningSessionManager: ListeningSessionManager? = null
    /** Measures each song's ReplayGain for the volume controller. */
    @JvmField var volumeCalculator = VolumeCalculator()
    // Handed in by MusicServiceInjector2 alongside the fields above; the service itself reads none of them.
    @JvmField var serviceComponent: ServiceComponent? = null
    @JvmField var serviceModule: ServiceModule? = null
    @JvmField var serviceDelegate: ServiceDelegate? = null
    @JvmField var songRepository4: SongRepository4? = null
    @JvmField var settingsRepository: SettingsRepository? = null
    @JvmField var colorSchemeProcessor: ColorSchemeProcessor? = null

    var librarySession: MediaLibrarySession? = null
        private set
    var currentFavorites: Set<String> = emptySet()
        private set
    val refreshTrigger = MutableStateFlow(false)
    var lastMediaId: String? = null
        private set

    private var mediaButtonsEnabled = true
    private val widgetLock = Mutex()
    // The widgets' artwork: the key (song and artwork) last resolved, its artwork's uri and bytes,
    // and the key and time of the last lookup that found none.
    private var resolvedKey: String? = null
    private var resolvedId: String? = null
    private var cachedBytes: ByteArray? = null
    private var cachedSource: String? = null
    private var cachedTime = 0L
    private val isPlaying = MutableStateFlow(false)
    private var releaseJob: Job? = null
    private var countedPlaysLeft = 0
    /** Sets each song's volume from its file's ReplayGain track gain. */
    private var volumeController: VolumeController? = null
    /** Set once a track asked for by id has loaded and the session been refreshed (startPlaybackCoroutine). */
    private val playbackStarted = AtomicBoolean(false)

    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(playing: Boolean) {
            setFlagState(playing)
            updateWidgets()
            val player = playerHolder.player
            listeningSessionManager?.resumeOrStartSession(player.currentMediaItem?.mediaId, player.duration, 0L, 0L, !playing)
            navidromeIdOf(player.currentMediaItem)?.let { id ->
                val position = player.currentPosition
                coroutineScope.launch { navidromeRepo.reportPlayback(id, position, if (playing) "playing" else "paused") }
            }
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            updateWidgets()
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            refreshMediaButtons()
            listeningSessionManager?.onSongChanged(mediaItem?.mediaId, playerHolder.player.duration, 0L, !playerHolder.player.isPlaying)
            // "After N songs": each automatic move to the next song counts one; at zero playback pauses.
            if (countedPlaysLeft > 0 && reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && --countedPlaysLeft == 0) {
                playerHolder.player.pause()
            }
            // "At end of track": the song the sleep timer remembers (CurrentTrackHolder) has ended on its own.
            val player = playerHolder.player
            if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && player.previousMediaItemIndex != C.INDEX_UNSET &&
                player.getMediaItemAt(player.previousMediaItemIndex).mediaId == CurrentTrackHolder.currentMediaId.value) {
                player.seekTo(0L)
                player.pause()
            }
            volumeController?.onMediaItemChanged(mediaItem)
            // A Navidrome song that played to its end is scrobbled to the server.
            if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && player.previousMediaItemIndex != C.INDEX_UNSET) {
                navidromeIdOf(player.getMediaItemAt(player.previousMediaItemIndex))?.let { id ->
                    coroutineScope.launch { navidromeRepo.scrobble(id, true) }
                }
            }
        }

        override fun onVolumeChanged(volume: Float) {
            volumeController?.onUserVolumeChanged(volume)
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            coroutineScope.launch { cacheSettings.saveRepeatMode(repeatMode) }
        }

        override fun onPlayerError(error: PlaybackException) {
            playbackErrorToast(this@MusicService, error)
        }
    }

    private fun navidromeIdOf(item: MediaItem?): String? =
        item?.localConfiguration?.uri?.toString()?.takeIf { it.startsWith("navidrome://") }?.removePrefix("navidrome://")

    private val sessionCallback = object : MediaLibrarySession.Callback {
        override fun onConnect(session: MediaSession, controller: MediaSession.ControllerInfo): MediaSession.ConnectionResult {
            val commands = MediaSession.ConnectionResult.DEFAULT_SESSION_AND_LIBRARY_COMMANDS.buildUpon()
                .add(SessionCommand(ACTION_COUNTED_PLAY, Bundle.EMPTY))
                .add(SessionCommand(ACTION_CANCEL_COUNTED_PLAY, Bundle.EMPTY))
                .add(SessionCommand(ACTION_TOGGLE_FAVORITE, Bundle.EMPTY))
                .build()
            return MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setAvailableSessionCommands(commands)
                .build()
        }

        override fun onCustomCommand(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            customCommand: SessionCommand,
            args: Bundle
        ): ListenableFuture<SessionResult> {
            when (customCommand.customAction) {
                ACTION_COUNTED_PLAY -> countedPlaysLeft = args.getInt("count")
                ACTION_CANCEL_COUNTED_PLAY -> countedPlaysLeft = 0
                ACTION_TOGGLE_FAVORITE -> {
                    val mediaId = args.getString("mediaId") ?: resolveMediaId(session) ?: return Futures.immediateFuture(SessionResult(SessionResult.RESULT_ERROR_BAD_VALUE))
                    updateFavorites(if (mediaId in currentFavorites) currentFavorites - mediaId else currentFavorites + mediaId)
                    updateMediaSession(session)
                    // A library song keeps its favourite there (liked songs and the song sheet read it).
                    val favorite = mediaId in currentFavorites
                    if (mediaId.toLongOrNull() != null) coroutineScope.launch { songRepository.setFavorite(mediaId, favorite) }
                    // A liked Navidrome song is starred on its server too.
                    if (favorite) navidromeIdOf(session.player.currentMediaItem?.takeIf { it.mediaId == mediaId })?.let { id ->
                        coroutineScope.launch { loadMediaItem(this@MusicService, id) }
                    }
                }
                else -> return Futures.immediateFuture(SessionResult(SessionError.ERROR_NOT_SUPPORTED))
            }
            return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
        }

        override fun onAddMediaItems(
            mediaSession: MediaSession,
            controller: MediaSession.ControllerInfo,
            mediaItems: MutableList<MediaItem>
        ): ListenableFuture<MutableList<MediaItem>> {
            // Controllers send items that already carry their uri (MediaItemMapper), so they play as sent.
            return Futures.immediateFuture(mediaItems)
        }
    }

    override fun onCreate() {
        super.onCreate()
        val player = playerHolder.player
        player.addListener(playerListener)
        librarySession = MediaLibrarySession.Builder(this, player, sessionCallback).build()
        setMediaNotificationProvider(SafeMediaNotificationProvider(this))
        crossfadeManager?.attach()
        listeningSessionManager?.refreshStats(coroutineScope)
        // No setting switches ReplayGain: it is on for every song that has a file path.
        volumeController = VolumeController(playerHolder, volumeCalculator, coroutineScope) { player.currentMediaItem }
            .apply { setExternalFilesEnabled(true); setLoudnessNormalize(true) }
        coroutineScope.launch { isPlaying.collect(PlayStateEmitter(this@MusicService)) }
        coroutineScope.launch { player.repeatMode = cacheSettings.repeatModeFlow().first() }
        coroutineScope.launch { songRepository.favoriteIdsFlow().collect(FavoriteIdsCollector(this@MusicService)) }
        coroutineScope.launch { refreshTrigger.collect(FlagCollector(this@MusicService)) }
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession? = librarySession

    override fun onDestroy() {
        releaseJob?.cancel()
        crossfadeManager?.release()
        listeningSessionManager?.release()
        playerHolder.player.removeListener(playerListener)
        librarySession?.release()
        librarySession = null
        super.onDestroy()
    }

    /**
     * Hands the current song (title, artist, artwork) and play state to the home-screen widgets; the
     * artwork goes as small image bytes, read once per song and artwork (resolveStreamCoroutine).
     */
    fun updateWidgets() {
        val player = playerHolder.player
        val metadata = player.mediaMetadata
        val mediaId = player.currentMediaItem?.mediaId
        val playing = player.isPlaying
        coroutineScope.launch {
            // One update at a time, in order, so a slower art read can't overtake a newer update.
            widgetLock.withLock { updateWidgets(metadata, mediaId, playing) }
        }
    }

    private suspend fun updateWidgets(metadata: MediaMetadata, mediaId: String?, playing: Boolean) {
        val art = metadata.artworkUri?.takeIf { it.toString().isNotBlank() }
            ?.let { resolveStreamCoroutine(metadata.artworkData, this, mediaId, listOf(it)) as Pair<*, *> }
        val info = PlayerInfo(playing, art?.second as String? ?: metadata.artworkUri?.toString(), art?.first as ByteArray? ?: metadata.artworkData,
            songTitle = metadata.title?.toString() ?: "", artistName = metadata.artist?.toString() ?: "")
        WidgetStateUpdater.update(this, info)
    }

    /** [uri]'s image, made small for the widgets; null where it can't be read. */
    suspend fun fetchBytes(uri: Uri): ByteArray? = withContext(Dispatchers.IO) {
        UriStreams.openInputStream(this@MusicService, uri)
            ?.use { ArtLoader.readBytesUpTo(it, BitmapConfigProvider.smallConfig.sourceBytesLimit) }
            ?.let { runCatching { BitmapConfigProvider.INSTANCE.compress(it, BitmapConfigProvider.smallConfig) }.getOrNull() }
    }

    /** The player's ReplayGain flags, switched together (PlayerFlagCollector); set up in onCreate. */
    fun playerFlags(): VolumeController = volumeController!!

    /** Where the service loads a track by its id from (startPlaybackCoroutine). */
    fun repository() = TrackRepository(songRepository, playerHolder.player)

    /** The playing flag that PlayStateEmitter follows (FlagEmitter). */
    fun setFlagState(playing: Boolean) {
        isPlaying.value = playing
    }

    fun resolveMediaId(session: MediaSession): String? = session.player.currentMediaItem?.mediaId

    fun storeMediaId(mediaId: String?) {
        lastMediaId = mediaId
    }

    /** The favourite star for the current song, while media buttons are enabled. */
    fun buildButtonPreferences(session: MediaSession): List<CommandButton> {
        if (!mediaButtonsEnabled) return emptyList()
        val starred = resolveMediaId(session) in currentFavorites
        return listOf(
            CommandButton.Builder(if (starred) CommandButton.ICON_HEART_FILLED else CommandButton.ICON_HEART_UNFILLED)
                .setDisplayName(getString(R.string.music_service_favorite))
                .setSessionCommand(SessionCommand(ACTION_TOGGLE_FAVORITE, Bundle.EMPTY))
                .build()
        )
    }

    fun updateMediaSession(session: MediaSession) {
        session.setMediaButtonPreferences(buildButtonPreferences(session))
        storeMediaId(resolveMediaId(session))
    }

    fun refreshMediaButtons() {
        val session = librarySession ?: return
        coroutineScope.launch { updateButtonPreferences(true, this@MusicService, session) }
    }

    fun setMediaButtonsEnabled(enabled: Boolean) {
        mediaButtonsEnabled = enabled
        librarySession?.let { updateMediaSession(it) }
    }

    fun updateFavorites(favorites: Set<String>) {
        currentFavorites = favorites
    }

    fun updatePlayState(playing: Boolean) {
        // Playing again keeps the session that a pause had scheduled for release.
        if (playing) {
            releaseJob?.cancel()
            releaseJob = null
        }
    }

    /** Stops the service once playback has stayed paused for SESSION_RELEASE_DELAY_MS. */
    fun scheduleSessionRelease() {
        releaseJob?.cancel()
        releaseJob = coroutineScope.launch {
            delay(SESSION_RELEASE_DELAY_MS)
            if (!playerHolder.player.isPlaying) pauseAllPlayersAndStopSelf()
        }
    }

    companion object {
        const val ACTION_COUNTED_PLAY = "com.mrl.htyybfq.COUNTED_PLAY"
        const val ACTION_CANCEL_COUNTED_PLAY = "com.mrl.htyybfq.CANCEL_COUNTED_PLAY"
        const val ACTION_TOGGLE_FAVORITE = "com.mrl.htyybfq.TOGGLE_FAVORITE"
        const val ACTION_SLEEP_TIMER_EXPIRED = "com.mrl.htyybfq.action.SLEEP_TIMER_EXPIRED"
        private const val SESSION_RELEASE_DELAY_MS = 30 * 60 * 1000L

        // resolveStreamCoroutine's reach into the widgets' artwork cache.
        internal fun resolveKey(service: MusicService, mediaId: String?, uris: List<String>): String? =
            (listOfNotNull(mediaId) + uris).joinToString("|").ifEmpty { null }
        internal fun getCachedKey(service: MusicService) = service.resolvedKey
        internal fun setResolvedKey(service: MusicService, key: String?) { service.resolvedKey = key }
        internal fun getCachedId(service: MusicService) = service.resolvedId
        internal fun setResolvedId(service: MusicService, id: String?) { service.resolvedId = id }
        internal fun getCachedBytes(service: MusicService) = service.cachedBytes
        internal fun setCachedBytes(service: MusicService, bytes: ByteArray?) { service.cachedBytes = bytes }
        internal fun getLastKey(service: MusicService) = service.cachedSource
        internal fun setCachedSource(service: MusicService, key: String?) { service.cachedSource = key }
        internal fun getLastFetchTime(service: MusicService) = service.cachedTime
        internal fun setCachedTime(service: MusicService, time: Long) { service.cachedTime = time }

        /** The session's media buttons and stored song, anew for the track just loaded (startPlaybackCoroutine). */
        internal fun refreshSession(service: MusicService, session: MediaSession) = service.updateMediaSession(session)

        internal fun playbackFlag(service: MusicService) = service.playbackStarted

        /** The library song's own artwork, tried after the player's. */
        internal suspend fun fetchUri(service: MusicService, mediaId: String): Uri? =
            service.songRepository.observeSongById(mediaId).first()?.albumArtUriString?.takeIf { it.isNotBlank() }?.let(Uri::parse)

        internal fun toUri(service: MusicService, candidate: String): Uri? = runCatching { Uri.parse(candidate) }.getOrNull()

        /** The library song now playing, or null. */
        internal suspend fun loadCurrent(service: MusicService) =
            service.librarySession?.let(service::resolveMediaId)?.let { service.songRepository.observeSongById(it).first() }

        /** A raised [refreshTrigger] (the playing song's star flipped) redraws the media buttons and is lowered again. */
        internal fun applyFlag(service: MusicService, flag: Boolean) {
            if (!flag) return
            service.refreshTrigger.value = false
            service.refreshMediaButtons()
        }
    }
}
