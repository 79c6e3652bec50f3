/*
 * Keeps the app's playback state in step with a media3 MediaController.
 * setupMediaControllerListeners copies the controller's current state once, then swaps this
 * class's listeners for fresh ones. Those listeners push play/pause, buffering, duration,
 * position, repeat mode and current-track changes into playbackStore and cb, and record plays
 * through historyRecorder. Queue rebuilds are delayed 100 ms and stamped with requestId so only
 * the newest run publishes, and a size/hash/first/last signature skips unchanged queues. Audio
 * format details come from the selected track, with a MediaMetadataRetriever pass on IO filling
 * gaps; setCallbacks must run before anything reads cb.
 */
package unnamed

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Trace
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.session.MediaController
import com.galtaria.mfbyy.data.model.ContentType2
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.presentation.viewmodel.ConnectivityStateHolder
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * 播放器控制器协调 —— 将 MediaController 的事件同步到播放状态。
 *
 * 核心职责:
 * 1. **MediaController 监听器管理**：注册 / 移除本类的监听器；
 * 2. **并发竞态防护**：用 requestId 丢弃过期的队列刷新结果；
 * 3. **队列快照节流**：只在队列结构实质变化时更新 UI 队列；
 * 4. **音频元数据**：从音轨格式或 MediaMetadataRetriever 获取格式、码率、采样率等；
 * 5. **MediaItem → Song 解析**：依次查找传入缓存、歌曲缓存和当前队列。
 *
 */
class PlayerViewModel internal constructor(
    internal val playerState: PlayerStateHolder,
    internal val repository: SongDetailsLoader,
    internal val queueManager: QueueManager,
    internal val songRepository: SongResolver,
    internal val playbackStore: PlaybackStore,
    internal val songCache: SongCache,
    internal val castState: CastStateHolder,
    internal val connectivity: ConnectivityStateHolder,
    internal val settingsStore: SettingsStore,
    internal val playbackQueue: PlaybackQueue,
    internal val userPrefs: UserPreferences,
    private val historyRecorder: HistoryRecorder,
    internal val appContext: Context,
) {
    // 回调接口，使用前需通过 setCallbacks 设置。
    internal lateinit var cb: PlaybackCallbacks

    // 异步请求 ID —— 用于防竞态：只处理最后提交的请求的响应，忽略旧请求的延迟回调。
    private var queueJob: Job? = null
    /**
     * Signature of the last queue published to the UI; refreshQueue compares against it to skip
     * identical rebuilds, and it stays null until the first publish.
     */
    private var queueSnapshot: QueueTimelineSignature? = null
    /**
     * Incremented at the start of each refreshQueue call; a launched refresh captures its value
     * and abandons publishing once a newer call has bumped it.
     */
    private var requestId = 0L

    // 轻量级媒体元数据补采、缓冲状态和队列刷新任务。
    private var metadataJob: Job? = null
    /**
     * Cancelled on every playback state change, so a pending buffering=true update cannot land
     * after the player has left STATE_BUFFERING.
     */
    private var bufferingJob: Job? = null
    /**
     * Delayed queue-refresh coroutine; each refreshQueue call cancels the previous one, so a burst
     * of timeline events within 100 ms collapses into one rebuild.
     */
    private var mediaJob: Job? = null
    /**
     * Media ID that metadataJob is extracting for; together they stop a second extraction for the
     * same item while one is still running, and both are reset when the current item changes or
     * metadata is cleared.
     */
    private var lastMediaId: String? = null

    // 待在 MediaController 连接后应用的循环模式。
    private var pendingRepeatMode: Int? = null

    // 本类为 MediaController 注册了多个 listener，用于独立移除而不影响其他组件。
    private val listeners = mutableListOf<Player.Listener>()

    // 当前播放曲目元数据响应式状态。
    private val nowPlayingFlow = MutableStateFlow(TrackMetadata())
    val uiState: StateFlow<TrackMetadata> = nowPlayingFlow.asStateFlow()

    // 队列中歌曲 ID 的事件（EmitQueueSongCoroutine）、库页签（SetValueCollector）和预测性返回进度。
    val queueEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val libraryTabState = MutableStateFlow(LibraryTab.SONGS)
    val predictiveBackProgress = MutableStateFlow(0f)

    /**
     * Starts with every list's default sort order.
     */
    val appState = MutableStateFlow(SortState())

    /** The library lists' saved sort orders, each list's default where none is saved (SongUpdateLambda). */
    suspend fun loadSortOptions(song: Song): SortOptionsSnapshot? = StateCombiner()(
        savedSort(userPrefs.observeSongSortKey().first(), SortOption.SONGS),
        savedSort(userPrefs.observeAlbumSortKey().first(), SortOption.ALBUMS),
        savedSort(userPrefs.observeArtistSortKey().first(), SortOption.ARTISTS),
        savedSort(userPrefs.observeFolderSortKey().first(), SortOption.FOLDERS),
        savedSort(userPrefs.observeLikedSortKey().first(), SortOption.LIKED),
    )

    /**
     * Matches a stored key against each option's storageKey; a null key or one matching no option
     * returns options.first(), so each list passed in must be non-empty.
     */
    private fun savedSort(key: String?, options: List<SortOption>) = options.firstOrNull { it.storageKey == key } ?: options.first()

    /** A predictive-back gesture that ends or is cancelled leaves no progress behind. */
    fun resetPredictiveBackState() {
        // Zero is the value that means no back gesture is in progress.
        predictiveBackProgress.value = 0f
    }

    // 判断是否有活跃 Cast 会话。
    private fun isCastConnected(): Boolean {
        // A session alone is not enough: it counts only when it has a remote media client and
        // media has been loaded or the session has started.
        val session = castState.castSessionFlow.value
        // Most local listeners return early while this holds, so the local controller does not
        // overwrite state the remote player owns.
        return session?.remoteMediaClient != null && (castState.mediaLoaded.value || castState.sessionStarted.value)
    }

    // 取消并清除所有已注册监听器。
    fun MediaController?.removeAllListeners() {
        // Detaches only listeners this class registered through addListener, leaving other
        // components' listeners on the controller.
        for (listener in listeners) {
            this?.removeListener(listener)
        }
        // The list is cleared even when the receiver is null, so listeners tied to a controller
        // that is gone are forgotten rather than removed.
        listeners.clear()
    }

    // 注册播放/暂停与播放状态监听器。
    private fun MediaController.setupPlayerListener() {
        addListener(this, object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isCastConnected()) return

                playbackStore.updatePlaybackState {
                    it.copy(isPlaying = isPlaying, playWhenReady = this@setupPlayerListener.playWhenReady)
                }

                // True when playback is requested and the player is buffering or ready; for
                // example, a rebuffer reports isPlaying=false with playWhenReady=true, so willPlay
                // stays true and progress is not frozen.
                val willPlay = playWhenReady && playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED

                // Only a real stop freezes progress updates and saves the position, clamped so a
                // negative position is stored as 0.
                if (!isPlaying && !willPlay) {
                    playbackStore.pauseProgressUpdates()
                    val position = currentPosition.coerceAtLeast(0L)
                    setPlaybackPosition(
                        mediaId = currentMediaItem?.mediaId,
                        position = position,
                    )
                    return
                }

                // Reached when playing or about to play; a play is recorded only once audio is
                // actually playing.
                cb.showPlayer()
                if (isPlaying) {
                    historyRecorder.recordPlay(currentMediaItem?.mediaId)
                }
                playbackStore.emitQueueChangeEvent()
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                if (isCastConnected()) return

                playbackStore.updatePlaybackState { it.copy(playWhenReady = playWhenReady) }
                // Same test as willPlay above: a play request while idle or ended does not signal
                // a queue change.
                if (playWhenReady && playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
                    playbackStore.emitQueueChangeEvent()
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (isCastConnected()) return

                // Format info is re-read on every state change, since track formats can become
                // known only once the player prepares.
                refreshAudioMetadata(this@setupPlayerListener)

                syncCurrentItem(this@setupPlayerListener)
                bufferingJob?.cancel()
                if (playbackState == Player.STATE_BUFFERING) {
                    // The buffering flag is set from a cancellable job so the next state change
                    // can stop it before it lands.
                    bufferingJob = cb.scope.launch {
                        playbackStore.updatePlaybackState { it.copy(isBuffering = true) }
                    }
                } else {
                    playbackStore.updatePlaybackState { it.copy(isBuffering = false) }
                }

                // In STATE_READY the player's duration is known, so position and total duration
                // are republished here.
                if (playbackState == Player.STATE_READY) {
                    historyRecorder.recordPlay(currentMediaItem?.mediaId)
                    val uiPosition = currentPosition.coerceAtLeast(0L)
                    // Falls back to the stored song's duration, or 0 when no song is set.
                    val totalDuration = playbackStore.castSession.value.song?.duration ?: 0L
                    // The result, computed from the player's duration, the song's stored duration
                    // and the current position, is what gets published as totalDuration.
                    val durationToPublish = playbackStore.resolveEffectivePosition(
                        this@setupPlayerListener.duration,
                        totalDuration,
                        uiPosition,
                    )
                    setPlaybackPosition(currentMediaItem?.mediaId, uiPosition)
                    playbackStore.updatePlaybackState { it.copy(totalDuration = durationToPublish) }
                    playbackStore.emitQueueChangeEvent()
                }

                // Idle with an empty timeline means the queue has been emptied, so the current
                // play record is finished.
                if (playbackState == Player.STATE_IDLE && mediaItemCount == 0) {
                    historyRecorder.finishPlay()
                    // Local state is reset only when no cast session has started or loaded media;
                    // otherwise the remote side keeps the now-playing data.
                    if (!castState.sessionStarted.value && !castState.mediaLoaded.value) {
                        playbackQueue.clear()
                        playbackStore.updatePlaybackState {
                            it.copy(
                                song = null,
                                isPlaying = false,
                                playWhenReady = false,
                                totalDuration = 0L,
                                hasCurrentSong = false,
                                playbackError = null,
                            )
                        }
                        playbackStore.setPlaceholderArtwork()
                        playbackStore.setUiPosition(0L)
                        clearAudioMetadata()
                    }
                }
            }
        })
    }

    // 应用循环模式到当前播放器；暂时无法应用时先保存。
    fun setShuffleOrRepeat(mode: Int) {
        // The state is updated first so the UI shows the mode even when it cannot be applied yet.
        playbackStore.updatePlaybackState { it.copy(repeatMode = mode) }
        val session = castState.castSessionFlow.value
        // With a remote media client present, the mode is held as pending instead of being sent to
        // the local controller.
        if (session?.remoteMediaClient != null) {
            pendingRepeatMode = mode
            return
        }
        // No controller yet: keep the mode for reapplyRepeatMode after connection.
        val controller = cb.mediaController() ?: run {
            pendingRepeatMode = mode
            return
        }
        // The setter is called only when the mode differs.
        if (controller.repeatMode != mode) {
            controller.repeatMode = mode
        }
        // Cleared only once the mode has reached the controller.
        pendingRepeatMode = null
    }

    // 重新应用之前未能应用的循环模式。
    fun reapplyRepeatMode() {
        // If the mode still cannot be applied, setShuffleOrRepeat stores it as pending again.
        val mode = pendingRepeatMode
        if (mode != null) {
            setShuffleOrRepeat(mode)
        }
    }

    // 按 MediaController 当前状态同步音量、播放状态、元数据和队列。
    private fun MediaController.setupVolumeListener() {
        // A one-time sync of the controller's current state, run before listeners are attached; it
        // registers nothing itself.
        cb.onVolumeChanged(volume)
        // Shuffle is kept from the stored state rather than read from the controller, because the
        // repeat listener forces controller shuffle off.
        playbackStore.updatePlaybackState {
            it.copy(
                isPlaying = this@setupVolumeListener.isPlaying,
                playWhenReady = this@setupVolumeListener.playWhenReady,
                isShuffleEnabled = it.isShuffleEnabled,
                repeatMode = this@setupVolumeListener.repeatMode,
            )
        }
        // Resets now-playing metadata to the current item's ID before re-reading formats.
        setCurrentMediaId(currentMediaItem?.mediaId)
        refreshAudioMetadata(this)
        // The queue is refreshed even when there is no current item.
        refreshQueue(this)
        val item = currentMediaItem ?: return
        playbackStore.setPositionOverride(item.mediaId)
        // An item that cannot be resolved to a Song clears the song, artwork, position and format
        // info instead of showing stale data.
        val song = resolveSong(item, null) ?: run {
            playbackStore.updatePlaybackState { it.copy(song = null, isPlaying = false, playWhenReady = false) }
            playbackStore.setPlaceholderArtwork()
            playbackStore.setUiPosition(0L)
            clearAudioMetadata()
            return
        }
        val uiPosition = currentPosition.coerceAtLeast(0L)
        val effectiveDuration = playbackStore.resolveEffectivePosition(
            duration,
            song.duration.coerceAtLeast(0L),
            uiPosition,
        )
        playbackStore.updatePlaybackState { it.copy(song = song, totalDuration = effectiveDuration) }
        setPlaybackPosition(item.mediaId, uiPosition)
        // Song details load asynchronously; state is already published without them.
        cb.scope.launch {
            repository.loadSongDetails(song)
        }
        cb.dispatchVisualizer()
        // The player is revealed only if the controller is already playing at connection time.
        if (isPlaying) {
            cb.showPlayer()
            playbackStore.emitQueueChangeEvent()
        }
    }

    // 注册音量监听器。
    private fun MediaController.addVolumeChangeListener() {
        // Registered through addListener so removeAllListeners can detach it later.
        addListener(this, object : Player.Listener {
            override fun onVolumeChanged(volume: Float) {
                cb.onVolumeChanged(volume)
            }
        })
    }

    // 注册循环、随机、音轨和媒体元数据监听器。
    private fun MediaController.setupRepeatListener() {
        addListener(this, object : Player.Listener {
            override fun onRepeatModeChanged(repeatMode: Int) {
                // The new mode is shown immediately and persisted asynchronously.
                playbackStore.updatePlaybackState { it.copy(repeatMode = repeatMode) }
                cb.scope.launch {
                    settingsStore.saveRepeat(repeatMode)
                }
            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
                // Controller-level shuffle is never left on: setting it false re-enters this
                // callback with false and returns at the check above.
                if (!shuffleModeEnabled) return
                this@setupRepeatListener.shuffleModeEnabled = false
                // Instead of controller shuffle, cb.playRandom() runs, but only when the app's own
                // shuffle flag is off.
                if (!playbackStore.castSession.value.isShuffleEnabled) {
                    cb.playRandom()
                }
            }

            override fun onTracksChanged(tracks: Tracks) {
                if (isCastConnected()) return
                // Passes the new tracks explicitly rather than reading player.currentTracks.
                refreshAudioMetadata(this@setupRepeatListener, tracks)
            }

            override fun onMediaMetadataChanged(metadata: MediaMetadata) {
                // Metadata changes can signal a new item or index; syncCurrentItem returns early
                // when neither changed.
                syncCurrentItem(this@setupRepeatListener)
            }
        })
    }

    // 从 QueueManager 或 MediaController 当前时间线重建队列快照。
    private fun refreshQueue(expectedMediaController: MediaController?) {
        // Falls back to the callback's controller; with neither, nothing is refreshed and
        // requestId is not bumped.
        val mediaController = expectedMediaController ?: cb.mediaController() ?: return
        // Captured here and re-checked after each suspension point below.
        val currentRequestId = ++requestId
        mediaJob?.cancel()
        mediaJob = cb.scope.launch {
            // Debounce: a newer call cancels this job during the wait.
            delay(100)
            // While queueManager manages the queue, its items are the source rather than the
            // controller's timeline.
            val items: List<MediaItem> = if (queueManager.isManagingQueue()) {
                queueManager.queueItems()
            } else {
                buildList {
                    val timeline = mediaController.currentTimeline
                    // One Window is reused for every getWindow call to avoid allocating per item.
                    val window = Timeline.Window()
                    for (index in 0 until timeline.windowCount) {
                        add(timeline.getWindow(index, window).mediaItem)
                    }
                }
            }

            // An empty queue gets a fixed signature (0, 0, null, null), so repeated empty
            // refreshes publish the empty list only once.
            if (items.isEmpty()) {
                if (currentRequestId != requestId) return@launch
                val sig = QueueTimelineSignature(
                    /* size = */ 0,
                    /* contentHash = */ 0L,
                    /* firstId = */ null,
                    /* lastId = */ null,
                )
                if (sig != queueSnapshot) {
                    queueSnapshot = sig
                    cb.updateUiState { it.copy(queue = persistentListOf()) }
                }
                return@launch
            }

            val contentHash: Long
            var fId: String? = null
            var lId: String? = null
            var idx = 0
            // Order-sensitive running hash: each ID's hashCode is added after multiplying by 31,
            // with Long overflow wrapping; for IDs A then B it is (seed*31 + hash(A))*31 +
            // hash(B), which generally differs from B then A.
            var inRunningHash = 1125899906842597L
            for (item in items) {
                val id = item.mediaId
                // A single-item queue sets both fId and lId to that item's ID.
                if (idx == 0) fId = id
                if (idx == items.size - 1) lId = id
                // The yield below also fires at idx 0, so 1,200 items yield at indices 0, 500 and
                // 1000.
                inRunningHash = inRunningHash * 31L + id.hashCode()
                // 大队列时定期让出线程
                if (idx % 500 == 0) yield()
                idx++
            }
            contentHash = inRunningHash

            val sig = QueueTimelineSignature(
                /* size = */ items.size,
                /* contentHash = */ contentHash,
                /* firstId = */ fId,
                /* lastId = */ lId,
            )

            // A stale request stops before comparing or resolving anything.
            if (currentRequestId != requestId) return@launch
            if (sig == queueSnapshot) return@launch

            // The cache map is read once, before switching threads, and shared by every lookup.
            val cache = songCache.songsById.value

            // Resolution runs on Dispatchers.Default; items resolving to null are dropped, so the
            // UI queue can be shorter than the timeline.
            val resolvedSongs: List<Song> = withContext(Dispatchers.Default) {
                items.mapNotNull { item ->
                    resolveSong(item, cache)
                }
            }

            // Re-checked because newer requests may have started during the off-thread resolution.
            if (currentRequestId != requestId) return@launch
            // The signature is stored only together with a publish, so a cancelled run never
            // suppresses the next rebuild.
            queueSnapshot = sig
            cb.updateUiState { it.copy(queue = resolvedSongs.toImmutableList()) }

            if (resolvedSongs.isNotEmpty()) {
                cb.showPlayer()
            }
        }
    }

    // 注册时间线和媒体项切换监听器。
    private fun MediaController.setupTimelineListener() {
        addListener(this, object : Player.Listener {
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                if (isCastConnected()) return
                // The current item is synced on every timeline change, before the queueManager
                // check below.
                syncCurrentItem(this@setupTimelineListener)
                // While queueManager is itself updating the timeline, no queue refresh is started
                // here.
                if (queueManager.isUpdatingTimeline()) return
                queueJob?.cancel()
                // Only playlist changes and source updates rebuild the queue; other timeline
                // change reasons do not.
                val isSourceChange = reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED
                        || reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE
                if (isSourceChange) {
                    refreshQueue(cb.mediaController())
                    // queueManager is notified right away, while the rebuild itself still waits
                    // out its 100 ms delay.
                    queueManager.onTimelineUpdated()
                }
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                if (isCastConnected()) return
                // Each transition resets now-playing metadata, clears playbackQueue and hands the
                // reason to playbackUpdate in a job that the next transition cancels.
                playbackStore.onCurrentItemChanged(mediaItem?.mediaId)
                setCurrentMediaId(mediaItem?.mediaId)
                queueJob?.cancel()
                playbackQueue.clear()
                queueJob = cb.scope.launch {
                    playbackUpdate(reason, this@setupTimelineListener, this@PlayerViewModel, mediaItem)
                }
            }
        })
    }

    // 注册本类的全部 MediaController 监听器，并先同步一次当前状态。
    fun setupMediaControllerListeners(controller: MediaController?) {
        // The trace section is ended on both the null path and the normal path.
        Trace.beginSection("PlayerViewModel.setupMediaControllerListeners")
        if (controller == null) {
            Trace.endSection()
            return
        }
        // The one-time state sync runs first, then old listeners are removed, then the four
        // listener groups are added, so repeated calls do not stack duplicate listeners.
        controller.setupVolumeListener()
        controller.removeAllListeners()
        controller.addVolumeChangeListener()
        controller.setupPlayerListener()
        controller.setupTimelineListener()
        controller.setupRepeatListener()
        Trace.endSection()
    }

    /**
     * Must be called before setupMediaControllerListeners, since the sync and every listener read
     * cb.
     */
    fun setCallbacks(callbacks: PlaybackCallbacks) {
        cb = callbacks
    }

    fun cancelQueueJob() {
        queueJob?.cancel()
    }

    /** A song's score is its play count: the play is recorded as this class's player listener records one (the service's listening stats count it). */
    fun incrementSongScore(song: Song) {
        // Shares the play recording used by the player listener.
        historyRecorder.recordPlay(song.id)
    }

    private fun addListener(controller: MediaController, listener: Player.Listener) {
        // Tracked here so removeAllListeners can detach exactly these listeners.
        listeners.add(listener)
        controller.addListener(listener)
    }

    // 当前曲目或其在队列中的位置变化时，同步播放状态。
    private fun syncCurrentItem(player: Player) {
        if (isCastConnected()) return
        val item = player.currentMediaItem ?: return
        val currentSongId = playbackStore.castSession.value.song?.id
        val currentIndex = playbackStore.castSession.value.currentMediaItemIndex
        // The index comes from queueManager when it manages the queue, otherwise from the player.
        val index = if (queueManager.isManagingQueue()) queueManager.currentIndex() else player.currentMediaItemIndex
        // No-op when both the song ID and the index match the stored state, e.g. a metadata update
        // for the same item at the same position.
        if (currentSongId == item.mediaId && currentIndex == index) return

        playbackStore.onCurrentItemChanged(item.mediaId)
        setCurrentMediaId(item.mediaId)
        queueJob?.cancel()
        playbackQueue.clear()
        cb.onTrackChanged()
        // Resolved without a passed cache, so lookup starts at the song cache.
        val song = resolveSong(item)
        val uiPosition = player.currentPosition.coerceAtLeast(0L)
        // Total duration is 0 when the item cannot be resolved to a Song.
        val effectiveDuration = if (song != null) {
            playbackStore.resolveEffectivePosition(
                player.duration,
                song.duration.coerceAtLeast(0L),
                uiPosition,
            )
        } else {
            0L
        }
        val hasSong = song != null
        playbackStore.updatePlaybackState {
            it.copy(
                song = song,
                currentMediaItemIndex = index,
                isPlaying = player.isPlaying,
                playWhenReady = player.playWhenReady,
                totalDuration = effectiveDuration,
                hasCurrentSong = hasSong,
                playbackError = null,
            )
        }
        // Position is written after the state update so it belongs to the new item's ID.
        setPlaybackPosition(item.mediaId, uiPosition)
        if (song != null) {
            cb.scope.launch {
                repository.loadSongDetails(song)
            }
            cb.dispatchVisualizer()
        }
    }

    /**
     * Returns the store's position after the update, which is what callers should treat as
     * current.
     */
    internal fun setPlaybackPosition(mediaId: String?, position: Long): Long {
        playbackStore.updateCurrentPosition(mediaId, position)
        return playbackStore.currentPosition.value
    }

    /**
     * Any running extraction is cancelled and format info drops to just the new ID, so the
     * previous track's values cannot leak in.
     */
    private fun setCurrentMediaId(mediaId: String?) {
        metadataJob?.cancel()
        metadataJob = null
        lastMediaId = null
        nowPlayingFlow.value = TrackMetadata(mediaId = mediaId)
    }

    /**
     * Clears the media ID too, unlike setCurrentMediaId.
     */
    internal fun clearAudioMetadata() {
        metadataJob?.cancel()
        metadataJob = null
        lastMediaId = null
        nowPlayingFlow.value = TrackMetadata()
    }

    // 从当前选中的音频轨道读取格式信息，缺失项沿用同一曲目的已知值。
    private fun refreshAudioMetadata(player: Player, tracks: Tracks = player.currentTracks) {
        // Any exception is logged and otherwise ignored; the flow keeps whatever was last written
        // to it.
        runCatching {
            val mediaId = player.currentMediaItem?.mediaId
            if (mediaId == null) {
                clearAudioMetadata()
            } else {
                // Takes the first selected track of the first audio group that has one; with no
                // selected audio track, format is null and known values are used.
                val format = tracks.groups.asSequence()
                    .filter { group -> group.type == C.TRACK_TYPE_AUDIO }
                    .flatMap { group ->
                        (0 until group.length).asSequence()
                            .filter { index -> group.isTrackSelected(index) }
                            .map { index -> group.getTrackFormat(index) }
                    }
                    .firstOrNull()
                // Known values are reused only for the same media ID.
                val known = nowPlayingFlow.value.takeIf { it.mediaId == mediaId }
                // The sample MIME type is preferred over the container's.
                val mimeType = format?.sampleMimeType ?: format?.containerMimeType ?: known?.mimeType
                // Format fields use NO_VALUE (-1) when unknown, so non-positive values count as
                // missing and fall back to known ones.
                val bitrate = format?.bitrate?.takeIf { it > 0 } ?: known?.bitrate
                val sampleRate = format?.sampleRate?.takeIf { it > 0 } ?: known?.sampleRate
                val channelCount = format?.channelCount?.takeIf { it > 0 } ?: known?.channelCount
                // A non-PCM encoding maps to null and falls back to the known bit depth.
                val bitDepth = format?.let { bitDepthForEncoding(it.pcmEncoding) } ?: known?.bitDepth
                val metadata = TrackMetadata(mediaId, mimeType, bitrate, sampleRate, channelCount, bitDepth)
                nowPlayingFlow.value = metadata
                // Called after publishing, so the retriever pass only fills fields still null.
                fetchMissingMetadata(player, metadata)
            }
        }.exceptionOrNull()?.let { e ->
            AppLogger.warn(e, "Failed to refresh playback audio metadata")
        }
    }

    /**
     * Float and 32-bit integer PCM both map to 32; any other encoding gives null.
     */
    fun bitDepthForEncoding(encoding: Int): Int? = when (encoding) {
        C.ENCODING_PCM_16BIT -> 16
        C.ENCODING_PCM_8BIT -> 8
        C.ENCODING_PCM_FLOAT -> 32
        C.ENCODING_PCM_24BIT -> 24
        C.ENCODING_PCM_32BIT -> 32
        else -> null
    }

    // 轨道格式缺少 MIME 类型、码率或采样率时，用 MediaMetadataRetriever 从本地 URI 补采。
    private fun fetchMissingMetadata(player: Player, metadata: TrackMetadata) {
        val mimeType = metadata.mimeType
        // Skips extraction only when MIME type, bitrate and sample rate are all present; channel
        // count and bit depth are not checked.
        if (mimeType != null && !mimeType.isBlank() && metadata.bitrate != null && metadata.sampleRate != null) {
            return
        }
        val item = player.currentMediaItem ?: return
        val mediaId = item.mediaId
        // Items without a local URI are never extracted.
        val uri = item.localConfiguration?.uri ?: return
        // Avoids restarting an extraction already running for the same item.
        if (lastMediaId == mediaId && metadataJob?.isActive == true) return
        metadataJob?.cancel()
        lastMediaId = mediaId
        // Retriever work is blocking, so it runs on Dispatchers.IO; any failure yields null and
        // nothing is written.
        metadataJob = cb.scope.launch(Dispatchers.IO) {
            val extracted = runCatching {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(appContext, uri)
                    // A blank or missing MIME type from the file falls back to the content
                    // resolver's type for the URI.
                    val extractedMime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                        ?.takeUnless { it.isBlank() }
                        ?: appContext.contentResolver.getType(uri)
                    val bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                        ?.toIntOrNull()
                        ?.takeIf { it > 0 }
                    // The sample-rate key is read only on API 31 and above; older versions leave
                    // it null.
                    val sampleRate = if (Build.VERSION.SDK_INT >= 31) {
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_SAMPLERATE)
                            ?.toIntOrNull()
                            ?.takeIf { it > 0 }
                    } else {
                        null
                    }
                    TrackMetadata(mediaId, extractedMime, bitrate, sampleRate)
                } finally {
                    // Released in finally so a failing setDataSource still frees the retriever.
                    retriever.release()
                }
            }.getOrNull() ?: return@launch

            // Results are merged only if the same item is still current, and values already
            // present win over extracted ones.
            nowPlayingFlow.update { current ->
                if (current.mediaId == mediaId) {
                    current.copy(
                        mimeType = current.mimeType ?: extracted.mimeType,
                        bitrate = current.bitrate ?: extracted.bitrate,
                        sampleRate = current.sampleRate ?: extracted.sampleRate,
                    )
                } else {
                    current
                }
            }
        }
    }

    // 依次从传入缓存、歌曲缓存、当前队列查找 Song，最后由 MediaItem 构造。
    fun resolveSong(item: MediaItem, cache: Map<String, Song>? = null): Song? {
        // Lookup order: passed cache, song cache, current UI queue, then a Song built from the
        // MediaItem.
        val song = cache?.get(item.mediaId)
            ?: songCache.songsById.value[item.mediaId]
            ?: cb.uiState().queue.firstOrNull { it.id == item.mediaId }
            ?: item.toSong()
        // Artwork from the MediaItem is applied to whichever Song was found.
        return song?.let { applyArtwork(it, item) }
    }

    // 以 MediaItem 中的封面地址为准更新 Song 的封面。
    private fun applyArtwork(song: Song, item: MediaItem): Song {
        // artworkUri wins; blank strings count as missing before the extras entry is tried.
        val artwork = item.mediaMetadata.artworkUri?.toString()?.takeUnless { it.isBlank() }
            ?: item.mediaMetadata.extras?.getString("com.mrl.htyybfq.external.ALBUM_ART")?.takeUnless { it.isBlank() }
        // With no artwork on the item, the song's own artwork is cleared, so the MediaItem always
        // decides.
        if (artwork == null && song.albumArtUriString != null) {
            return song.copy(albumArtUriString = null)
        }
        // A copy is made only when the artwork differs, otherwise the same instance is returned.
        if (artwork != null && song.albumArtUriString != artwork) {
            return song.copy(albumArtUriString = artwork)
        }
        return song
    }

    /** What a search looks for ([type]) and where ([scope]). */
    data class SearchType(val type: ContentType2, val scope: String)

    /** The playback flags combined with the search held 220 ms (StateBuilderLambda). */
    data class UiState(
        val isPlaying: Boolean,
        val positionMs: Long,
        val shuffle: Boolean,
        val repeat: Boolean,
        val query: String,
        val type: ContentType2,
        val scope: String,
    )

    /** The library lists' sort orders (PlayerStateCollector). */
    data class SortState(
        val songSort: SortOption = SortOption.SongsDefault,
        val albumSort: SortOption = SortOption.AlbumsDefault,
        val artistSort: SortOption = SortOption.ArtistsDefault,
        val folderSort: SortOption = SortOption.FoldersDefault,
        val favoriteSort: SortOption = SortOption.LikedDefault,
    )
}
