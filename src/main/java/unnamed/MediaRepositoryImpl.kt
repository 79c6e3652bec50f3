package unnamed

import androidx.compose.ui.graphics.toArgb
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.CombineFlowLambda
import app.CombineSetsLambda
import app.FavoriteToggleLambda
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.repository.RemoteDataSource
import java.io.File
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import androidx.room.InvalidationTracker

/** A row of a paged library section: a SongEntity, an AlbumEntity or an ArtistEntity. */
typealias MediaItemModel = Any

/**
 * The library as its songs' folders allow it: the included and blocked folders of [settingsRepository]
 * decide which parent directories count (fetchSetsAndFlags), and every list, page and genre is read
 * from [remoteDataSource] within them, again whenever the folders or the songs change.
 * [libraryRepository] keeps the favourites.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MediaRepositoryImpl(
    val remoteDataSource: RemoteDataSource,
    val libraryRepository: FavoritesDao,
    val settingsRepository: BackupSettingsStore,
) {
    val pagingConfig = PagingConfig(pageSize = 50, enablePlaceholders = false)

    /** The included and the blocked folders. */
    private val folderSets: Flow<Pair<Set<String>, Set<String>>> =
        combine(settingsRepository.includedFolders, settingsRepository.blockedDirectories, ::Pair)

    /** The allowed directories of the songs and whether they apply, as the folders change. */
    val folderFilter: Flow<CachedDirFilter> = folderSets.transformLatest { ResultFlowFunction(this@MediaRepositoryImpl)(this, it) }

    /** The allowed songs. */
    @Suppress("UNCHECKED_CAST")
    fun songs(): Flow<List<Song>> = folderSets.transformLatest(ZipSubscribeLambda(this)) as Flow<List<Song>>

    /** The allowed songs of [mode]'s sources. */
    @Suppress("UNCHECKED_CAST")
    fun songs(mode: NetworkMode): Flow<List<Song>> =
        folderSets.map { (included, blocked) -> FolderFlowConfig(included, blocked) }
            .transformLatest<FolderFlowConfig, Any?> { CombineFlowLambda(this@MediaRepositoryImpl, mode)(this, it) } as Flow<List<Song>>

    /** The directories that hold allowed songs. */
    @Suppress("UNCHECKED_CAST")
    fun folders(): Flow<List<String>> =
        folderSets.transformLatest<Pair<Set<String>, Set<String>>, Any?> { CombineSetsLambda(this@MediaRepositoryImpl)(this, it) } as Flow<List<String>>

    /** The [limit] allowed songs added last. */
    @Suppress("UNCHECKED_CAST")
    fun recentSongs(limit: Int): Flow<List<Song>> = folderSets.transformLatest(FetchDiffLambda(this, limit)) as Flow<List<Song>>

    /** The genres of the allowed songs by name, and Unknown last when a song has none. */
    fun genres(): Flow<List<Genre>> =
        folderSets.transformLatest<Pair<Set<String>, Set<String>>, Flow<List<Genre>>> { EmitResultsFunction(this@MediaRepositoryImpl, it.first, it.second)(this) }
            .flatMapLatest { it }

    /** Pages of the [storage] section of [mode]'s sources. */
    fun items(storage: StorageEntry, mode: NetworkMode): Flow<PagingData<MediaItemModel>> =
        folderSets.transformLatest { FlowSyncLambda(this@MediaRepositoryImpl, mode, storage)(this, it) }

    /** Pages of the first [limit] items of the [storage] section of [mode]'s sources. */
    fun items(storage: StorageEntry, mode: NetworkMode, limit: Int): Flow<PagingData<MediaItemModel>> =
        folderSets.transformLatest { PageSyncLambda(this@MediaRepositoryImpl, mode, storage, limit)(this, it) }

    /** Marks the song of [id] a favourite or not; a non-numeric id changes nothing. */
    suspend fun setFavorite(id: String, favorite: Boolean) = coroutineScope { FavoriteToggleLambda(id, favorite, this@MediaRepositoryImpl)(this) }

    /**
     * The directories of the stored songs that [included] and [blocked] allow, and whether that
     * list applies (not when nothing is blocked).
     */
    suspend fun fetchSetsAndFlags(included: Set<String>, blocked: Set<String>): Pair<List<String>, Boolean> =
        SetDifferenceSuspend.filterNotIn(included, blocked, { remoteDataSource.directories() }, PathNormalizerFunction(this))

    /** NetworkMode as the data source's source index: the device's own songs (0) or all (-1). */
    fun toSourceIndex(mode: NetworkMode): Int = if (mode == NetworkMode.ONLINE) -1 else 0

    /** [path] with no trailing or doubled separators. */
    fun normalizePath(path: String): String = File(path).path

    /** A genre of [name], keyed by its lowercased name, in the genre palette's colours. */
    fun createFolderItem(name: String): Genre = genreKeyOf(name)

    /** Sends a read of the allowed songs of [mode] now and again after each change of the songs table. */
    fun folderCallback(config: FolderFlowConfig, mode: NetworkMode): suspend ProducerScope<() -> Flow<List<Song>>>.() -> Unit = {
        val read = { songsOnce(config.included, config.blocked, mode) }
        onSongsChanged(read)
    }

    /** Sends a read of the allowed songs' directories now and again after each change of the songs table. */
    fun setsCallback(included: Set<String>, blocked: Set<String>): suspend ProducerScope<() -> Flow<List<String>>>.() -> Unit = {
        val read = { flow { emit(fetchSetsAndFlags(included, blocked).let { (dirs, apply) -> if (apply) dirs else remoteDataSource.directories() }) } }
        onSongsChanged(read)
    }

    private fun songsOnce(included: Set<String>, blocked: Set<String>, mode: NetworkMode): Flow<List<Song>> = flow {
        val (dirs, apply) = fetchSetsAndFlags(included, blocked)
        val songs = remoteDataSource.songsFlow(dirs, apply)
        emit(songs.first().filter { mode == NetworkMode.ONLINE || it.source == 0 })
    }

    private suspend fun <T> ProducerScope<() -> T>.onSongsChanged(read: () -> T) {
        val observer = object : InvalidationTracker.Observer("songs") {
            override fun onInvalidated(tables: Set<String>) {
                trySend(read)
            }
        }
        send(read)
        remoteDataSource.invalidationTracker.addObserver(observer)
        awaitClose { remoteDataSource.invalidationTracker.removeObserver(observer) }
    }

    /** The included and blocked folders a folder read keeps to. */
    data class FolderFlowConfig(val included: Set<String>, val blocked: Set<String>)

    /** The allowed directories and whether they apply. */
    data class CachedDirFilter(val dirs: List<String>, val apply: Boolean)
}

/** A tag naming several genres, split at its commas. */
internal val splitGenres: (String) -> List<String> = { tag -> tag.split(',').map { it.trim() } }

internal val nonBlankGenres: (String) -> Boolean = { it.isNotBlank() }

/** A genre in the palette's colours; the same name in another case gives the same key. */
internal val genreKeyOf: (String) -> Genre = { name ->
    val light = GenreColors.INSTANCE.getPaletteFor(name, false)
    val dark = GenreColors.INSTANCE.getPaletteFor(name, true)
    Genre(name.lowercase(), name, light.container.toArgb(), light.onContainer.toArgb(), dark.container.toArgb(), dark.onContainer.toArgb())
}

internal val dedupeKey: (Genre) -> String = { it.id }

/** Keeps the genres with a real label: one with a letter or a digit (not "-" or "/"). */
internal class LabelFilter(repository: MediaRepositoryImpl) : (Genre) -> Boolean {
    override fun invoke(genre: Genre): Boolean = genre.name.any { it.isLetterOrDigit() }
}
