/*
 * Follows the song in a player state flow to publish that song's cache size, and runs one lyrics
 * fetch at a time in the caller's scope. startCollecting must run first, because it stores the
 * scope and listener that loadLyrics uses. The listener hears onSongStart, then onLyricsLoaded,
 * with null lyrics when the fetch fails. release cancels both jobs and drops the scope and
 * listener.
 */
package app.song

import unnamed.BackupSettingsStore
import unnamed.PlayerState2
import app.data.metadata.MetadataWriter
import com.galtaria.mfbyy.data.model.Song
import app.data.repository.MusicRepository
import unnamed.DispatcherProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map

class SongViewModel(
    private val musicRepository: MusicRepository,
    private val backupSettingsStore: BackupSettingsStore,
    private val metadataWriter: MetadataWriter
) {
    private val _cacheSize = MutableStateFlow(0)
    val cacheSize = _cacheSize.asStateFlow()
    private val _songStatus = MutableStateFlow(SongStatus.IDLE)
    val songStatus = _songStatus.asStateFlow()
    /**
     * With one extra buffer slot and DROP_OLDEST, emitting never suspends: a new event replaces an
     * unread older one.
     */
    private val _loadEvents = MutableSharedFlow<SongEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val loadEvents = _loadEvents.asSharedFlow()
    private val _songEvents = MutableSharedFlow<SongEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val songEvents = _songEvents.asSharedFlow()

    private var scope: CoroutineScope? = null
    private var listener: SongListener? = null
    private var playJob: Job? = null
    private var collectJob: Job? = null
    fun startCollecting(
        scope: CoroutineScope,
        listener: SongListener,
        playerState: StateFlow<PlayerState2>
    ) {
        this.scope = scope
        this.listener = listener
        // Track song -> songId and read cache sizes.
        collectJob?.cancel()
        collectJob = scope.launch {
            // Because of conflate, if several song changes arrive while loadCacheSize is
            // suspended, only the latest id is read. A null id leaves the last cache size as it
            // is.
            playerState
                .map { it.song?.id }
                .conflate()
                .collect { songId ->
                    if (songId != null) {
                        loadCacheSize(songId)
                    }
                }
        }
    }
    fun loadLyrics(song: Song, statusCallback: SongCallback) {
        // Cancelling the previous fetch keeps at most one lyrics job running.
        playJob?.cancel()
        val songId = song.id
        // If startCollecting has not run, or release has run, scope is null, nothing launches and
        // playJob becomes null.
        playJob = scope?.launch {
            listener?.onSongStart(songId)
            val lyrics =
                try {
                    withContext(DispatcherProvider.io()) {
                        musicRepository.fetchLyrics(song, statusCallback)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                }
            listener?.onLyricsLoaded(songId, lyrics)
        }
    }
    suspend fun loadCacheSize(songId: String) {
        val size = backupSettingsStore.getCacheSize(songId)
        _cacheSize.value = size
    }

    fun resetStatus() {
        _songStatus.value = SongStatus.IDLE
    }
    fun release() {
        playJob?.cancel()
        collectJob?.cancel()
        collectJob = null
        // Until startCollecting runs again, loadLyrics launches nothing.
        scope = null
        listener = null
    }
    fun cancelLyrics() {
        playJob?.cancel()
    }
}
