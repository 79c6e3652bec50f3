package unnamed

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import com.galtaria.mfbyy.data.model.Song
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.resume
import com.galtaria.mfbyy.data.worker.ScanProgress
import com.galtaria.mfbyy.data.worker.SyncManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/** The shuffle-all's pieces (loadAllSongsCoroutine) run on the main screen's view model, which MainActivity hands the tile's and shortcut's shuffle-all. */
typealias ListRepository = MainViewModel

/** What a shuffle-all tells the user (loadAllSongsCoroutine): its message shows as a toast. */
fun interface ProgressCallback {
	fun onProgress(message: String)
}

/** A queue split around the song it starts with (songSplitCoroutine): the items before and after that song, and its index. */
data class SongSplit(val before: List<Any?>, val after: List<Any?>, val index: Int)

/**
 * MainScreen ViewModel，管理设置状态和同步触发
 */
class MainViewModel(
	private val syncManager: SyncManager,
	private val musicRepository: SongRepository2,
	userPreferencesRepository: CacheSettings,
	internal val context: Context,
	/** While the Cast receiver holds the queue (this phone's player is then empty), its state shows and the controls go to it. */
	private val castController: CastPlaybackController,
	private val playerController: PlayerController,
	/** The folders let into and left out of the library, which music management shows. */
	private val folderSettings: BackupSettingsStore,
	/** The service's player, which a new queue's songs join around the song sent first (playSongAt). */
	internal val playerHolder: PlayerHolder,
	/** Makes a colour scheme from a song's artwork (albumArtLoader). */
	internal val artworkRepository: ThemeStateHolder
) : ViewModel() {

	/**
	 * Started eagerly so the value is usually loaded by the time startSync reads it; null means
	 * the preference has not emitted yet.
	 */
	val settingsState: StateFlow<Boolean?> =
		userPreferencesRepository.settingsFlow()
			.map<Boolean, Boolean?> { it }
			.stateIn(viewModelScope, SharingStarted.Eagerly, null)  // null = 未初始化

	/**
	 * 偏好中记录的计数是否大于 0
	 */
	val flagState: StateFlow<Boolean> =
		userPreferencesRepository.flagCountFlow()
			.map { it > 0L }
			.stateIn(viewModelScope, SharingStarted.Eagerly, true)

	/**
	 * 是否正在同步
	 */
	val syncingState: StateFlow<Boolean> =
		syncManager.syncingFlow
			.stateIn(viewModelScope, SharingStarted.Eagerly, false)

	/**
	 * 扫描状态（进度等）
	 */
	val scanState: StateFlow<ScanProgress> =
		syncManager.syncStateFlow
			.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ScanProgress())

	/**
	 * 音乐列表是否为空
	 */
	val songsState: StateFlow<Boolean> =
		musicRepository.songsFlow()
			.map { it.isEmpty() }
			.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

	/** Music management (CollectorLaunchLoop) shows these: its folder settings, the scan and its progress; it shows the library anew on any change of the library's songs, folders or queue, of the setup or of the count; the rescan is [refreshLibrary]. */
	fun settings(): Flow<SettingsUiState> = combine(folderSettings.includedFolders, folderSettings.blockedDirectories, ::SettingsUiState)
	fun busy(): Flow<Boolean> = syncingState
	fun scanProgress(): Flow<ScanProgress> = scanState
	fun files(): Flow<List<FileEntry>> = musicRepository.observeFolderTree()
	fun queue(): Flow<PlayerState> = playerState
	fun songs(): Flow<List<Song>> = musicRepository.songsFlow()
	fun count(): Flow<Boolean> = flagState
	fun refreshRequests(): Flow<Boolean?> = settingsState

	/**
	 * 启动时调用，触发后台音乐库同步（如果缓存过期）
	 */
	fun startSync() {
		TaggedLogger.INSTANCE.logDebug(this, "startSync called")
		if (!PermissionChecker.hasMediaReadPermission(context)) {
			Log.w("MainViewModel", "Media read permission missing, startup sync skipped")
			return
		}
		viewModelScope.launch {
			// The setting is read once here. If it is still null or false, this call skips sync
			// and nothing here retries it.
			try {
				// 检查设置是否已初始化（非 null 且为 true）
				if (settingsState.value == true) {
					// The sync runs on the IO dispatcher. Any exception is only logged, so the
					// screen gets no error state from this call.
					withContext(Dispatchers.IO) {
						syncManager.syncIfStale()
					}
				} else {
					Log.w("MainViewModel", "Setup not complete, sync skipped")
				}
			} catch (e: Exception) {
				Log.e("MainViewModel", "Sync failed", e)
			}
		}
	}

	/** The controller MainActivity connects to MusicService; null until it has connected. */
	private var controller: MediaController? = null

	/** Items asked to play before the controller connected (a deep link handled in onCreate); played once it does. A shuffle-all that finds the library still loading drops them. */
	internal val loadingState = ArrayList<MediaItem>()

	/** The library the shuffle-all loads its songs from. */
	internal val songRepository: SongRepository2 get() = musicRepository

	internal val cb = ProgressCallback(ToastUtils::showShort)

	private val _playerState = MutableStateFlow(PlayerState())

	/** The song the service plays and whether it plays, as the controller reports them. */
	val playerState: StateFlow<PlayerState> = _playerState.asStateFlow()

	private val controllerListener = object : Player.Listener {
		override fun onEvents(player: Player, events: Player.Events) = updatePlayerState(player)
	}

	init {
		viewModelScope.launch {
			castController.remoteStateFlow.collect { state -> if (state != null) _playerState.value = state }
		}
	}

	fun setController(newController: MediaController?) {
		controller?.removeListener(controllerListener)
		controller = newController
		newController?.addListener(controllerListener)
		newController?.let(::updatePlayerState)
		if (newController != null && loadingState.isNotEmpty()) send(loadingState.toList().also { loadingState.clear() })
	}

	private fun updatePlayerState(player: Player) {
		if (castController.remotePlaybackFlow.value) return
		_playerState.value = PlayerState(
			currentSong = player.currentMediaItem?.toSong(),
			currentIndex = player.currentMediaItemIndex,
			isPlaying = player.isPlaying,
			playWhenReady = player.playWhenReady,
			repeatMode = player.repeatMode,
			shuffleModeEnabled = player.shuffleModeEnabled
		)
	}

	fun playSong(song: Song) = play(listOf(MediaItemMapper.toMediaItem(song)))

	/** The uri is the item's media id too: an item with a blank id is no song to the player screens (toSong). */
	fun playUri(uri: Uri) = play(listOf(MediaItem.Builder().setMediaId(uri.toString()).setUri(uri).build()))

	/** Plays the whole library in random order; a library still syncing is waited for (loadAllSongsCoroutine). */
	fun shuffleAll() {
		viewModelScope.launch { loadAllSongsCoroutine(this@MainViewModel) }
	}

	/**
	 * Plays [songs] as a queue named [queueName], in random order when [shuffle] is set: the first song goes to the
	 * service at once, the others join the player around it (songSplitCoroutine, startPlaybackCoroutine).
	 */
	suspend fun playSongs(songs: List<Song>, queueName: String, shuffle: Boolean) {
		val order = if (shuffle) songs.shuffled() else songs
		val first = order.firstOrNull() ?: return
		play(listOf(toItem(first, queueName)), songs.takeIf { shuffle }, queueName)
		startPlaybackCoroutine(this, first, songSplitCoroutine(order, first.id, this, queueName))
	}

	/** [song]'s item in the queue named [queueName]; the name stays with the queue (startQueue), as the item's playlist extra is a playlist's own id. */
	fun toItem(song: Song, queueName: String): MediaItem = MediaItemMapper.toMediaItem(song)

	/**
	 * Puts [split]'s items before and after the song [id] once [player] holds that song alone (sent first, through the
	 * controller or once it connects); a player that holds another queue by then, or after 10 s, is left as it is.
	 */
	suspend fun playSongAt(player: Player, id: String, split: SongSplit) {
		val holdsSong = { player.mediaItemCount == 1 && player.currentMediaItem?.mediaId == id }
		withTimeoutOrNull(10_000L) {
			suspendCancellableCoroutine<Unit> { continuation ->
				val listener = object : Player.Listener {
					override fun onEvents(player: Player, events: Player.Events) {
						if (!holdsSong()) return
						player.removeListener(this)
						continuation.resume(Unit)
					}
				}
				if (holdsSong()) return@suspendCancellableCoroutine continuation.resume(Unit)
				player.addListener(listener)
				continuation.invokeOnCancellation { player.removeListener(listener) }
			}
		} ?: return
		split.before.filterIsInstance<MediaItem>().takeIf { it.isNotEmpty() }?.let { player.addMediaItems(0, it) }
		split.after.filterIsInstance<MediaItem>().takeIf { it.isNotEmpty() }?.let { player.addMediaItems(it) }
	}

	/** A new queue, as PlayerViewModel2 starts one: the player's own shuffle stays off and the shuffle shown is PlayerController's, on when [shuffledFrom] holds the source order. */
	private fun play(items: List<MediaItem>, shuffledFrom: List<Song>? = null, queueName: String = "") {
		playerController.startQueue(shuffledFrom.orEmpty(), queueName, shuffledFrom != null)
		send(items)
	}

	private fun send(items: List<MediaItem>) {
		if (controller == null) loadingState.apply { clear(); addAll(items) }
		controller?.run {
			setMediaItems(items)
			prepare()
			play()
		}
	}

	fun skipToNext() {
		if (castController.remotePlaybackFlow.value) return playerController.skipNext()
		controller?.seekToNext()
	}

	fun skipToPrevious() {
		if (castController.remotePlaybackFlow.value) return playerController.skipPrevious()
		controller?.seekToPrevious()
	}

	fun togglePlayPause() {
		if (castController.remotePlaybackFlow.value) return playerController.togglePlayPause()
		controller?.run { if (isPlaying) pause() else play() }
	}

	override fun onCleared() {
		setController(null)
	}

	/**
	 * 刷新音乐库（强制同步）
	 */
	fun refreshLibrary() {
		TaggedLogger.INSTANCE.logDebug(this, "refreshLibrary called")
		if (!PermissionChecker.hasMediaReadPermission(context)) {
			Log.w("MainViewModel", "Media read permission missing, library refresh skipped")
			return
		}
		viewModelScope.launch {
			try {
				// Unlike startSync, this runs whether or not setup is complete.
				withContext(Dispatchers.IO) {
					syncManager.forceRefresh()
				}
			} catch (e: Exception) {
				Log.e("MainViewModel", "Refresh failed", e)
			}
		}
	}
}
