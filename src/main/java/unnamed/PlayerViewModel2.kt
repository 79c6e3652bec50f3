package unnamed

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.content.IntentSender
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaController
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionToken
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.galtaria.mfbyy.SongUpdater
import com.galtaria.mfbyy.data.DailyMixManager
import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Artist
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.service.MusicService
import com.galtaria.mfbyy.presentation.screens.PlayerActivity
import com.galtaria.mfbyy.presentation.viewmodel.ConnectivityStateHolder
import com.music.data.database.LyricsEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The player screens' ViewModel: a MediaController to MusicService's session. The controller's
 * song, queue, play/pause, modes, duration and position are given as [playerState] and [queue];
 * the controls go to the controller, the transport controls through [playerController] (to the
 * Cast receiver while a session holds the queue).
 */
class PlayerViewModel2(
    application: Application,
    dailyMixManager: DailyMixManager,
    songRepository: SongRepository2,
    private val lyricsRepository: LyricsRepository,
    private val colorSchemeProcessor: ColorSchemeProcessor,
    /** Plays the queue on a Cast session; a newly selected Cast route ends the current one. */
    val castController: CastPlaybackController,
    private val playerController: PlayerController,
    /** Keeps a shuffled queue's source order, which turning shuffle off puts back. */
    private val musicPlayer: MusicPlayer,
    /** Moves on after each play the listening stats record, so the recently played row is built again. */
    playsRecorded: Flow<Long>
) : AndroidViewModel(application), PlaybackCallbacks, PlaybackHost, SongUpdater {
    val castManager: CastPlaybackController get() = castController
    val appContext: Context get() = getApplication()

    /** The library's songs, watched one by one by FetchLyricsLambda. */
    val repository: SongRepository2 = songRepository

    private val _playerState = MutableStateFlow(PlayerState())
    val playerState: StateFlow<PlayerState> = _playerState.asStateFlow()

    /** The library's favourites, for the selection's favourite actions. */
    private val favoriteSongIds: StateFlow<Set<String>> = songRepository.favoriteIdsFlow()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    /** The library's songs by id: a queued song is shown as the library holds it (sample rate, bitrate, kept lyrics). */
    private val librarySongs: StateFlow<Map<String, Song>> = songRepository.songsFlow().map { songs -> songs.associateBy { it.id } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /** The appearance settings the player's colours follow. */
    private val themes = ThemePreferencesRepository(AppDataStore.getDataStore(application))

    /** Makes the player's colours from each new song's artwork (the coordinator's loadAlbumArt, and [loadScheme] for a song on the Cast receiver), in the palette style and intensity of [themes]. */
    private val themeState = ThemeStateHolder(colorSchemeProcessor, themes).also { it.attachScope(viewModelScope) }

    /**
     * The first commit's coordinator of the controller's events (PlayerViewModel): it resolves each
     * media item to its song, takes over the player's own shuffle (playRandom), saves the repeat mode,
     * reads the track's audio format and holds the device picker's connectivity state.
     */
    private val coordinator: PlayerViewModel = PlayerViewModel(
        MutableStateFlow(PlayerListState()), object : SongDetailsLoader {
            override suspend fun loadSongDetails(song: Song) = loadAlbumArt(song, coordinator)
            override suspend fun trimToLimit(maxHistory: Int) = themeState.trimToLimit(maxHistory)
        },
        QueueManager(), songRepository, PlaybackStore(playerController), SongCache(librarySongs), castController.castState,
        ConnectivityStateHolder(application), SettingsStore(AppDataStore.getDataStore(application), ::themeOnce), PlaybackQueue(),
        playerController.cacheSettings, HistoryRecorder(), application
    )
    /** Bluetooth outputs, their battery and the Wi-Fi state, for the device picker. */
    internal val connectivity: ConnectivityStateHolder get() = coordinator.connectivity


    /** Counts [reload] calls, so the mix is built again with the play counts as they are then. */
    private val mixReloads = MutableStateFlow(0)

    /** The daily mix (favourites weigh more), built again from the library whenever it changes or [reload] is called. */
    val dailySongs: StateFlow<List<Song>> = combine(songRepository.songsFlow(), favoriteSongIds, mixReloads) { songs, favorites, _ ->
        dailyMixManager.buildDailyMix(songs, favorites)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The library's songs last played first, for the home tab's recently played row; built again with the mix and after each recorded play. */
    val recentSongs: StateFlow<List<Song>> = combine(songRepository.songsFlow(), favoriteSongIds, mixReloads, playsRecorded) { songs, favorites, _, _ ->
        dailyMixManager.buildRecentMix(songs, favorites)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun reload() {
        mixReloads.value++
    }

    private val _queue = MutableStateFlow<List<Song>>(emptyList())
    val queue: StateFlow<List<Song>> = _queue.asStateFlow()

    /** MediaStore write requests for the screen to launch; the answer comes to [onIntentSenderResult]. */
    private val _writeRequests = MutableSharedFlow<IntentSender>(extraBufferCapacity = 1)
    val writeRequests: SharedFlow<IntentSender> = _writeRequests.asSharedFlow()
    private var pendingWrite: ((Boolean) -> Unit)? = null

    /** Short messages for the screen to show as toasts. */
    private val _messages = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val messages: SharedFlow<String> = _messages.asSharedFlow()

    /** The settings screens' now-playing bars read the player's state and messages under these names: music management's (CollectorLaunchLoop, which also follows the dialog events) and device capabilities' (ObserveScope). */
    fun playerState(): StateFlow<PlayerState> = playerState
    fun toasts(): SharedFlow<String> = messages
    fun events(): SharedFlow<Unit> = dialogEvents
    val status: StateFlow<PlayerState> get() = playerState
    val toasts: SharedFlow<String> get() = messages

    var player: MediaController? = null
        private set

    /** Whether the current song is a favourite, as the service's heart button shows it. */
    private val _favoriteState = MutableStateFlow(false)
    val favoriteState: StateFlow<Boolean> = _favoriteState.asStateFlow()

    /** Offline-blocked events for the screen to show its dialog. */
    val dialogEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** The current song's lyrics (null while none are found), loaded again when the song changes. */
    private val _lyrics = MutableStateFlow<Lyrics?>(null)
    val lyrics: StateFlow<Lyrics?> = _lyrics.asStateFlow()
    private var lyricsSongId: String? = null
    private var lyricsJob: Job? = null

    /** The lyrics view's state (LyricsStateEmitter, LyricsSettingsEmitter and LyricsEnabledCollector write it). */
    val lyricsState = MutableStateFlow(LyricsState())
    /** The last lyrics-enabled setting, whose change LyricsEnabledCollector applies to [lyricsState]. */
    val lastEnabledState = LyricsEnabledState()

    /** The colour schemes made from the current song's artwork (for the "album_art" player theme), and the artwork URI they were made from. */
    val scheme: StateFlow<SchemePair?> get() = themeState.wallpaperSchemeFlow
    val artUri: StateFlow<String?> = themeState.getGlobalUriFlow()
    private var schemeUri: String? = null
    private var schemeJob: Job? = null

    /** The playback position in ms, for the synced lyrics line. */
    val progress: StateFlow<Long> = _playerState.map { it.currentPositionMs }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0L)

    /** A seek the controller has not reported yet: [seekTo] sets it, [refresh] clears it. */
    val isSeeking = MutableStateFlow(false)
    val seekPosition = MutableStateFlow(0L)

    /** The bars' corner radius from the appearance settings, for the external player's sheet; AppComponent gives the source. */
    var cornerRadius: StateFlow<Int> = MutableStateFlow(28)
        private set
    fun cornerRadiusFrom(source: Flow<Int>) { cornerRadius = source.stateIn(viewModelScope, SharingStarted.Eagerly, 28) }

    /** The routes the media router offers, and the selected one (null while this phone plays). */
    private val _routes = MutableStateFlow<List<MediaRouter.RouteInfo>>(emptyList())
    val routes: StateFlow<List<MediaRouter.RouteInfo>> = _routes.asStateFlow()
    private val _selectedRoute = MutableStateFlow<MediaRouter.RouteInfo?>(null)
    val selectedRoute: StateFlow<MediaRouter.RouteInfo?> = _selectedRoute.asStateFlow()
    private val router = MediaRouter.getInstance(application)
    private val routerCallback = object : MediaRouter.Callback() {
        override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) = refreshRoutes()
        override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) = refreshRoutes()
        override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) = refreshRoutes()
        override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
            refreshRoutes()
            viewModelScope.launch { RouteInfoCollector(this@PlayerViewModel2).emit(route) }
        }
        // The selector leaves the default route out: a remote route's unselection stands for this phone's selection.
        override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
            if (router.selectedRoute.isDefault) onRouteSelected(router, router.selectedRoute, reason) else refreshRoutes()
        }
    }

    private val controllerFuture = MediaController.Builder(
        application, SessionToken(application, ComponentName(application, MusicService::class.java))
    ).setListener(object : MediaController.Listener {
        override fun onMediaButtonPreferencesChanged(controller: MediaController, buttons: List<CommandButton>) = refresh()
    }).buildAsync()

    /** The sleep timer (after N minutes, at the end of the track, after N songs) on this controller and its song. */
    val sleepTimerManager = SleepTimerManager(application)
    private val currentSongId: StateFlow<String?> = _playerState.map { it.currentSong?.id }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        // The coordinator asks for the player as the main screen shows it: a set song shows the mini player by itself.
        coordinator.setCallbacks(object : PlaybackCallbacks by this { override fun showPlayer() = Unit })
        router.addCallback(
            MediaRouteSelector.Builder().addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).build(),
            routerCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY
        )
        refreshRoutes()
        // "This phone" picked while a session was live left the server running: once the session ends, the route's check runs again.
        viewModelScope.launch(Dispatchers.Main) {
            castController.castSessionFlow.drop(1).filter { it == null && router.selectedRoute.isDefault }
                .collect { RouteInfoCollector(this@PlayerViewModel2).emit(router.selectedRoute) }
        }
        playerController.attachScope(viewModelScope) { refresh() }
        controllerFuture.addListener({
            val controller = runCatching { controllerFuture.get() }.getOrNull() ?: return@addListener
            player = controller
            playerController.registerController(controller)
            controller.addListener(object : Player.Listener {
                override fun onEvents(player: Player, events: Player.Events) = refresh()
            })
            coordinator.setupMediaControllerListeners(controller)
            refresh()
            // Switched while no screen was open.
            takeOverShuffle(controller)
        }, ContextCompat.getMainExecutor(application))
        sleepTimerManager.bind(viewModelScope, { sendToast(it) }, { player }, { currentSongId },
            { id -> _queue.value.firstOrNull { it.id == id }?.title })
        // The coordinator stops playback at the end of the remembered track while this mode is on (PlaybackUpdate).
        viewModelScope.launch { sleepTimerManager.endOfTrackEnabledFlow.collect { playerController.cacheSettings.rememberPosition.value = it } }
        // The position moves without player events: it is read again twice a second while playing.
        viewModelScope.launch {
            while (true) {
                delay(500)
                if (player?.isPlaying == true) refresh()
            }
        }
        // The library's songs arrive after the controller may have connected: the shown songs are taken from it again.
        viewModelScope.launch { librarySongs.collect { refresh() } }
        // So does the track's audio format, which the coordinator reads from the track or the file (posted, as the
        // coordinator sets it inside the controller's callbacks, before the session has taken a command).
        viewModelScope.launch(Dispatchers.Main) { coordinator.uiState.collect { refresh() } }
        // While the Cast receiver holds the queue, its status is what plays (refresh leaves it be).
        viewModelScope.launch {
            castController.remoteStateFlow.collect { state -> if (state != null) { _playerState.value = state; followSong(state.currentSong) } }
        }
        // The lyrics kept for the playing song: when they change while it plays (a scan, a restore), they are shown again.
        viewModelScope.launch {
            currentSongId.collectLatest { id ->
                storeSet(null)
                flow<List<LyricsEntity>> { LyricsSearchMapper(this@PlayerViewModel2)(this, id) }.map { it.toSet() }
                    .collect(LyricsSetCollector(this@PlayerViewModel2))
            }
        }
    }

    fun refresh() {
        if (castController.remotePlaybackFlow.value) return
        val controller = player ?: return
        fun songOf(item: MediaItem) = coordinator.resolveSong(item, librarySongs.value)?.let(::withTrackFormat)
        val items = (0 until controller.mediaItemCount).mapNotNull { songOf(controller.getMediaItemAt(it)) }
        val song = controller.currentMediaItem?.let(::songOf)
        _playerState.value = PlayerState(
            currentSong = song,
            currentIndex = controller.currentMediaItemIndex,
            queue = items,
            isPlaying = controller.isPlaying,
            playWhenReady = controller.playWhenReady,
            isBuffering = controller.playbackState == Player.STATE_BUFFERING,
            repeatMode = controller.repeatMode,
            shuffleModeEnabled = playerController.playbackStateFlow.value.shuffleModeEnabled,
            durationMs = controller.duration.takeIf { it != C.TIME_UNSET } ?: song?.duration ?: 0L,
            currentPositionMs = controller.currentPosition,
        )
        // After the state: the player screen places the neighbour covers by the state's index when the queue changes.
        _queue.value = items
        isSeeking.value = false
        _favoriteState.value = controller.mediaButtonPreferences.any { it.icon == CommandButton.ICON_HEART_FILLED }
        followSong(song)
    }

    /** [song] with the playing track's audio format where it has none (a song the library does not hold, say). */
    private fun withTrackFormat(song: Song): Song {
        val format = coordinator.uiState.value.takeIf { it.mediaId == song.id } ?: return song
        return song.copy(mimeType = song.mimeType ?: format.mimeType, bitrate = song.bitrate ?: format.bitrate,
            sampleRate = song.sampleRate ?: format.sampleRate)
    }

    /** A new current song (here or on the Cast receiver) gets its lyrics, and its artwork colours unless they are made (the coordinator themes a song played here first). */
    private fun followSong(song: Song?) {
        if (song?.id != lyricsSongId) loadLyricsForCurrentSong()
        if (song?.albumArtUriString != schemeUri) loadScheme(song?.albumArtUriString)
    }

    /** Changes the shown state (an edited song, say) until the controller's next event refreshes it. */
    fun updatePlaybackState(update: (PlayerState) -> PlayerState) {
        _playerState.value = update(_playerState.value)
    }

    fun loadLyricsForCurrentSong() {
        val song = _playerState.value.currentSong
        lyricsSongId = song?.id
        lyricsJob?.cancel()
        _lyrics.value = null
        if (song == null) return
        lyricsJob = viewModelScope.launch {
            _lyrics.value = withContext(Dispatchers.IO) { lyricsRepository.getLyrics(song) }
        }
    }

    /**
     * The coordinator's LoadAlbumArt (each new item's song, PlaybackUpdate; the song found on a connect or
     * sync, loadSongDetails) themes an artwork once: the artwork last themed, here or by [loadScheme], is
     * skipped. A theming cut short (a newer item) leaves no colours, so its artwork is themed again.
     */
    private suspend fun themeOnce(artUri: Uri?, songArt: String?) {
        val art = artUri?.toString()
        if (art == schemeUri) return
        schemeUri = art
        schemeJob?.cancel()
        themeState.extractFromUri(artUri, songArt)
        if (!currentCoroutineContext().isActive && schemeUri == art) schemeUri = null
    }

    private fun loadScheme(uri: String?) {
        schemeUri = uri
        schemeJob?.cancel()
        schemeJob = viewModelScope.launch { SongUriLoader(this@PlayerViewModel2, uri)() }
    }

    /** The kept lyrics, searched by the playing song's id (LyricsSearchMapper). */
    val searchSource: LyricsDao get() = lyricsRepository.lyricsDao

    /** The playing song's kept lyrics rows as LyricsSetCollector last saw them; null for a new song. */
    var lastSet: Set<LyricsEntity>? = null
        private set

    fun storeSet(set: Set<LyricsEntity>?) {
        lastSet = set
    }

    /** The playing song's kept lyrics changed: they are loaded again. */
    fun onSetChanged() = loadLyricsForCurrentSong()

    /** Drops the running lyrics search; the next refresh searches again. */
    fun resetLyricsSearchState() {
        lyricsJob?.cancel()
        lyricsSongId = null
    }

    private fun refreshRoutes() {
        _routes.value = router.routes.filter { it.isEnabled }
        _selectedRoute.value = router.selectedRoute.takeUnless { it.isDefault }
    }

    fun selectRoute(route: MediaRouter.RouteInfo) {
        router.selectRoute(route)
    }

    /** Back to this phone: the default route. */
    fun disconnectCast() {
        router.selectRoute(router.defaultRoute)
    }

    /** Queue positions as the controller's media item indices. */
    fun reorderQueue(from: Int, to: Int) {
        player?.moveMediaItem(from, to)
    }

    fun removeFromQueue(index: Int) {
        player?.removeMediaItem(index)
    }

    fun removeFromQueue(songId: String) {
        val index = _queue.value.indexOfFirst { it.id == songId }
        if (index >= 0) removeFromQueue(index)
    }

    /** A song deleted from the device leaves the queue (SongRemovalManager.purgeSong). */
    override fun removeSong(songId: String) = removeFromQueue(songId)

    /** An edited song shows as edited in the queue. */
    override fun updateSong(song: Song) {
        _queue.value = _queue.value.map { if (it.id == song.id) song else it }
    }

    /** Queues [songs] under [queueName] and plays from [song]. */
    fun playSong(songs: List<Song>, song: Song, queueName: String) = playSongs(songs, song, queueName, null)

    /** Queues [songs] under [queueName] (from [playlistId], for its transition rules) and plays them in order, or shuffled from a random song. */
    fun playAll(songs: List<Song>, queueName: String, playlistId: String? = null, shuffle: Boolean = false) {
        if (songs.isEmpty()) return
        startQueue(songs, 0, queueName, shuffle, playlistId)
    }

    /**
     * The player's own shuffle stays off, so the queue is the play order: a shuffled queue is put in
     * a shuffled order with a random song first; PlayerController keeps the source order and the
     * shuffle flag, which its replaceQueue reads.
     */
    private fun startQueue(songs: List<Song>, startIndex: Int, queueName: String, shuffle: Boolean, playlistId: String? = null) {
        val controller = player ?: return
        playerController.startQueue(songs, queueName, shuffle)
        viewModelScope.launch {
            val order = if (shuffle) SongShuffler.shuffleSongs(songs, songs.indices.random(), pivotFirst = true) else songs
            controller.shuffleModeEnabled = false
            controller.setMediaItems(order.map { MediaItemMapper.toMediaItem(it, playlistId) }, startIndex, 0L)
            controller.playlistMetadata = MediaMetadata.Builder().setTitle(queueName).build()
            controller.prepare()
            controller.play()
        }
    }

    private fun setShuffle(enabled: Boolean) {
        playerController.updatePlaybackState { copy(shuffleModeEnabled = enabled) }
        refresh()
    }

    // The play and queue actions of MusicPlayer and PlayerViewModel3 run through this view model.
    override val scope: CoroutineScope get() = viewModelScope

    override fun playSongs(songs: List<Song>, startSong: Song, queueName: String, playlistId: String?) =
        startQueue(songs, songs.indexOf(startSong).coerceAtLeast(0), queueName, false, playlistId)

    // MusicPlayer's liked shuffle picks from the library's network filter and plays its songs shuffled.
    override suspend fun networkMode(): SearchConfig = playerController.cacheSettings.observeNetworkMode().first()

    override fun onQueueResolved(songs: List<Song>, queueName: String) = playAll(songs, queueName, shuffle = true)

    override suspend fun artists(): List<Artist> = emptyList()

    override suspend fun albums(): List<Album> = emptyList()

    override fun playQueue(songs: List<Song>, startSong: Song, queueName: String) = playSong(songs, startSong, queueName)

    override fun onPlaybackStarted() = showPlayer()

    override fun onDone() = showPlayer()

    override fun addNext(song: Song) = playNext(song)

    override fun emitMessage(message: String) = sendToast(message)

    override fun favoriteIds(): Set<String> = favoriteSongIds.value

    override fun mediaController(): MediaController? = player

    /** The player screens show no volume. */
    override fun onVolumeChanged(volume: Float) = Unit

    override fun uiState(): PlayerState = _playerState.value

    override fun updateUiState(update: (PlayerState) -> PlayerState) = updatePlaybackState(update)

    /** The player screens draw no visualizer. */
    override fun dispatchVisualizer() = Unit

    /** The player's own shuffle, switched on elsewhere (the widget, the watch), switches the queue's shuffle. */
    override fun playRandom() = toggleShuffle()

    /** The sleep timer follows the current song itself. */
    override fun onTrackChanged() = Unit

    override fun onStart() = sleepTimerManager.cancelTimer(null, true)

    override fun addToQueue(song: Song) {
        player?.addMediaItem(MediaItemMapper.toMediaItem(song))
    }

    /** Right after the current song (at the end when the queue is shorter). */
    fun playNext(song: Song) {
        val controller = player ?: return
        controller.addMediaItem(controller.currentMediaItemIndex + 1, MediaItemMapper.toMediaItem(song))
    }

    fun togglePlayPause() = playerController.togglePlayPause()

    fun skipToNext() = playerController.skipNext()

    fun skipToPrevious() = playerController.skipPrevious()

    fun seekTo(positionMs: Long) {
        seekPosition.value = positionMs
        isSeeking.value = true
        playerController.seekTo(positionMs)
    }

    /**
     * Shuffles the queue around the current song, or puts back its source order with the songs
     * queued meanwhile after the current one (PlayerController.replaceQueue reorders the player's
     * queue); while casting, the receiver's shuffle (replaceQueue switches its repeat-all-and-shuffle).
     */
    fun toggleShuffle() {
        val queued = _queue.value
        val current = _playerState.value.currentSong ?: return
        if (castController.remotePlaybackFlow.value) return playerController.replaceQueue(queued, current, "") {}
        if (!playerController.playbackStateFlow.value.shuffleModeEnabled) viewModelScope.launch {
            musicPlayer.setQueue(queued)
            @Suppress("UNCHECKED_CAST")
            playerController.replaceQueue(queueFromSongCoroutine(queued, current) as List<Song>, current, "") { setShuffle(true) }
        } else {
            val queuedIds = queued.map { it.id }.toSet()
            val sourceIds = musicPlayer.queue.map { it.id }.toSet()
            val source = musicPlayer.queue.filter { it.id in queuedIds }
            val at = source.indexOfFirst { it.id == current.id } + 1
            musicPlayer.setQueue(source.take(at) + queued.filter { it.id !in sourceIds } + source.drop(at))
            playerController.replaceQueue(queued, current, "") { setShuffle(false) }
        }
    }

    /** The player's own shuffle switched while no screen was open: it goes back off and the queue's shuffle is switched here instead. */
    private fun takeOverShuffle(controller: MediaController) {
        if (!controller.shuffleModeEnabled) return
        controller.shuffleModeEnabled = false
        toggleShuffle()
    }

    /** Off, then repeat all, then repeat one, then off again; while casting, the receiver's mode (PlayerController). */
    fun cycleRepeatMode() {
        if (castController.remotePlaybackFlow.value) return playerController.applyRepeatMode()
        val controller = player ?: return
        controller.repeatMode = when (controller.repeatMode) {
            Player.REPEAT_MODE_OFF -> Player.REPEAT_MODE_ALL
            Player.REPEAT_MODE_ALL -> Player.REPEAT_MODE_ONE
            else -> Player.REPEAT_MODE_OFF
        }
    }

    /** The service keeps the favourites; it toggles the current song's. */
    fun toggleFavorite() {
        player?.sendCustomCommand(SessionCommand(MusicService.ACTION_TOGGLE_FAVORITE, Bundle.EMPTY), Bundle.EMPTY)
    }

    /** Flips [song]'s favourite in the library, where the liked songs and [favoriteSongIds] read it. */
    fun updateFavorite(song: Song) {
        viewModelScope.launch { repository.setFavorite(song.id, song.id !in favoriteSongIds.value) }
    }

    /** The song sheet's Delete goes through it (AppComponent sets it); its MediaStore consent requests go out as [writeRequests]. */
    var songRemoval: SongRemovalManager? = null
        set(value) {
            field = value
            value?.let { viewModelScope.launch { it.events.collect(_writeRequests::emit) } }
        }

    /**
     * Deletes [song] from the device through [songRemoval]: MediaStore's consent request, else the
     * app's dialog; a deleted song is then purged from the library. [onResult] gets the answer.
     */
    fun removeSong(activity: Activity, song: Song, onResult: (Boolean) -> Unit) {
        val removal = songRemoval!!
        pendingWrite = { granted ->
            if (granted) viewModelScope.launch { removal.purgeSong(song) }
            onResult(granted)
        }
        removal.removeSong(activity, song, onResult, object : DeleteCallbacks {
            override val scope = viewModelScope
            override fun onMessage(message: String) = sendToast(message)
            override fun onIdDeleted(songId: String) = Unit
            override fun onSongDeleted(song: Song) {
                viewModelScope.launch { removal.purgeSong(song) }
            }
        })
    }

    /** Takes a deleted [song] out of the queue and the library. */
    suspend fun removeSong(song: Song) = songRemoval!!.purgeSong(song)

    /** The home tab binds its feed ad on this event (code 0). */
    fun requestFeedAd() {
        EventBus.getDefault().post(MessageEvent(0))
    }

    /** Opens the full-screen player. */
    override fun showPlayer() {
        getApplication<Application>().startActivity(Intent(getApplication(), PlayerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun sendToast(message: String) {
        _messages.tryEmit(message)
    }

    fun onIntentSenderResult(granted: Boolean) {
        pendingWrite?.invoke(granted)
        pendingWrite = null
    }

    override fun onCleared() {
        router.removeCallback(routerCallback)
        with(coordinator) { player.removeAllListeners() }
        connectivity.release()
        playerController.removeController(player)
        sleepTimerManager.release()
        MediaController.releaseFuture(controllerFuture)
    }

    /** The queue as ListRecordFactory makes it and CombineFunction reads it: its songs, its place, the current song and position, and whether it has played. */
    data class ListRecordData(
        val songs: List<Any>,
        val currentIndex: Int,
        val currentSong: ListFilter,
        val currentPosition: ListMode,
        val hasBeenPlayed: Boolean
    )

    /** Whether the player's engine is ready, a library sync runs (FlagStateUpdater, SyncingStateObserver) and the library's network mode (StateUpdater). */
    data class EngineState(val isExoReady: Boolean = false, val isSyncing: Boolean = false, val networkMode: NetworkMode = NetworkMode.ONLINE)
    val stateFlow = MutableStateFlow(EngineState())

    fun reportUnexpected(where: String) = AppLogger.warn("Unexpected state change in %s", where)

    // What this view model's first-commit pieces read: SongUriLoader (run by loadScheme), SongStateCollector,
    // SongStateUpdater, SaveSongsSuspendLambda, ListSaver/ListSyncer and PairCollectorCoroutine/PairCollectorAlt.

    /** The shown player state, whose current song SongUriLoader themes. */
    val uiState: StateFlow<PlayerState> get() = playerState

    /** Makes the player's colours from a song's artwork (SongUriLoader hands it the artwork). */
    val themeStateHolder: ThemeStateHolder get() = themeState

    /** The song whose artwork the colours were last made from: SongUriLoader themes a song once. */
    private var themedSongId: String? = null

    /** Back to the colours of no artwork, before a new song's are made. */
    private suspend fun resetTheme() = themeState.extractFromUri(null, null)

    /** The coordinator's store: its current song with its lyrics and the playback error (SongStateCollector, SongStateUpdater). */
    val playerStateHolder: PlaybackStore get() = coordinator.playbackStore
    val playerStore: PlaybackStore get() = coordinator.playbackStore

    /** The song a screen shows: an edited or better tagged version of it replaces it (SongStateCollector, SongStateUpdater). */
    val selectedSongFlow = MutableStateFlow<Song?>(null)
    val songState: MutableStateFlow<Song?> get() = selectedSongFlow

    /** The player's settings: the queue snapshot (ListSaver, ListSyncer) and the saved songs (SaveSongsSuspendLambda). */
    val cacheSettings: CacheSettings get() = playerController.cacheSettings

    /** The library by section and network mode (PairCollectorCoroutine, PairCollectorAlt); AppComponent sets it. */
    lateinit var libraryRepository: LibraryRepository

    /** [song] (edited or better tagged) stands in the store and the shown state; [lyrics] found in its tags are shown; [clearError] true drops the playback error. */
    fun updateSongState(song: Song, lyrics: Lyrics? = null, clearError: Boolean? = null) {
        coordinator.playbackStore.updatePlaybackState { it.copy(song = song, lyrics = lyrics ?: it.lyrics, playbackError = it.playbackError.takeUnless { clearError == true }) }
        updatePlaybackState { if (it.currentSong?.id == song.id) it.copy(currentSong = song) else it }
        if (lyrics != null) _lyrics.value = lyrics
    }

    fun applySong(song: Song, lyrics: Lyrics?) = updateSongState(song, lyrics)

    companion object {
        fun accessThemedSongId(viewModel: PlayerViewModel2) = viewModel.themedSongId
        fun accessSetThemedSongId(viewModel: PlayerViewModel2, songId: String) { viewModel.themedSongId = songId }
        suspend fun accessResetTheme(viewModel: PlayerViewModel2) = viewModel.resetTheme()
        fun accessListStore(viewModel: PlayerViewModel2) = viewModel.cacheSettings
        fun accessRepository(viewModel: PlayerViewModel2) = viewModel.libraryRepository
    }

    /** A loading row of the full player (RecordFactory): its count, texts, loading tweak and whether it is on. */
    data class RecordData(val count: Int, val title: String, val subtitle: String, val kind: FullPlayerLoadingTweaks, val enabled: Boolean)

    /** The player's shown state as CombineFunction reads it. */
    data class UiState(
        val title: String?,
        val isLoadingLyrics: Boolean,
        val repeatMode: Int,
        val isShuffleEnabled: Boolean,
        val isShuffleTransitionInProgress: Boolean,
        val totalDuration: Long,
        val isPlaying: Boolean
    )

    /** [ListRecordData] and [UiState] together, as CombineFunction builds it. */
    data class CombinedState(
        val songs: List<Any>,
        val currentSong: Song?,
        val currentIndex: Int,
        val currentPosition: Long,
        val hasBeenPlayed: Boolean,
        val title: String?,
        val isLoadingLyrics: Boolean,
        val repeatMode: Int,
        val isShuffleEnabled: Boolean,
        val isShuffleTransitionInProgress: Boolean,
        val totalDuration: Long,
        val isPlaying: Boolean
    )
}

/** ListRecordFactory's names for the types of ListRecordData's current song and position. */
typealias ListFilter = Song?
typealias ListMode = Long
