package com.galtaria.mfbyy.data.worker

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Semaphore
import unnamed.BackupSettingsStore
import unnamed.ByteCounter
import unnamed.LyricsRepository
import unnamed.SongDao
import unnamed.SongEntity
import unnamed.SongMapper
import unnamed.autoAssignAll
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Reads the device's audio from MediaStore into the songs table, under the unique work name that
 * [SyncManager] enqueues and observes. The app's worker factory hands it the library DAO and the
 * app's lyrics repository.
 * Full and forced: every row is merged with the stored one (scanItem keeps the stored values);
 * incremental: only rows not stored yet; rebuild: stored rows are ignored. Rows gone from MediaStore, and
 * songs in a folder blocked in music management, are dropped in every mode. A finished scan
 * stores its time, which SyncManager's cooldown reads. After saving, every song of the library gets
 * the sidecar lyrics file beside it (if any) stored as its lyrics.
 */
class SyncWorker(
    context: Context,
    params: WorkerParameters,
    private val songDao: SongDao,
    private val settings: BackupSettingsStore,
    private val lyricsRepository: LyricsRepository,
) : CoroutineWorker(context, params) {

    /** One MediaStore audio row, read into a song row. */
    class ScanCandidate(val id: Long, val entry: SongEntity)

    override suspend fun doWork(): Result {
        val mode = inputData.getInt(KEY_MODE, MODE_FULL)
        val force = mode == MODE_FORCE || mode == MODE_REBUILD
        val progress = ProgressUpdate(this)
        progress.updateProgress(0, 0, ScanProgress.Stage.FETCHING_MEDIASTORE.ordinal)
        val genres = with(GenreMapLoader(force, this)) { coroutineScope { load() } }
        val blocked = settings.blockedDirectories.first()
        val candidates = queryAudio(genres).filter { c ->
            blocked.none { dir -> c.entry.filePath.startsWith(dir.trimEnd('/') + "/") }
        }
        // Only the device's own songs (source type 0); rows of remote sources stay as they are.
        val stored = songDao.getSongs().filter { it.sourceType == 0 }.associateBy { it.id }
        val found = candidates.associate { it.id to it.entry }
        val toScan = if (mode == MODE_INCREMENTAL) candidates.filter { it.id !in stored } else candidates
        val merged = scanItems(
            items = toScan,
            semaphore = Semaphore(8),
            sourceMap = if (mode == MODE_REBUILD) emptyMap() else stored,
            worker = this,
            remoteItems = found,
            forceUpdate = force,
            firstList = emptyList(),
            secondList = emptyList(),
            counter = AtomicInteger(),
            batchSize = 50,
            totalCount = toScan.size,
            processor = progress::updateProgress
        )
        progress.updateProgress(merged.size, toScan.size, ScanProgress.Stage.SAVING_TO_DATABASE.ordinal)
        songDao.upsertSongs(merged, stored.keys.filter { it !in found })
        val songs = songDao.getSongs().map(SongMapper::toSong)
        val lrcProgress = ScanProgressUpdate(ByteCounter(), this, songs.size)
        lrcProgress.updateProgress(0, 0)
        coroutineScope {
            autoAssignAll(songs, Semaphore(8), lyricsRepository, AtomicInteger(), AtomicInteger(), songs.size, lrcProgress::updateProgress)
        }
        settings.setLastSyncTimestamp(System.currentTimeMillis())
        return Result.success(workDataOf("output_total_songs" to found.size))
    }

    /** The song row MediaStore gives for [item]. */
    internal fun loadRemote(
        item: ScanCandidate,
        remoteItems: Map<Long, SongEntity>,
        forceUpdate: Boolean,
        isNew: Boolean
    ): SongEntity = remoteItems[item.id] ?: item.entry

    private fun queryAudio(genres: Map<Long, String>): List<ScanCandidate> {
        val result = mutableListOf<ScanCandidate>()
        contentResolver(this).query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            // From Android 11 the genre is a column of the row (GenreMapLoader reads it before that).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) PROJECTION + MediaStore.Audio.Media.GENRE else PROJECTION,
            "${MediaStore.Audio.Media.IS_MUSIC} != 0",
            null,
            null
        )?.use { c ->
            while (c.moveToNext()) {
                val id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                val path = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)) ?: ""
                val albumId = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                fun text(column: String) = c.getString(c.getColumnIndexOrThrow(column))
                val track = c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TRACK))
                val entry = SongEntity(
                    id = id,
                    title = text(MediaStore.Audio.Media.TITLE) ?: File(path).nameWithoutExtension,
                    artistName = text(MediaStore.Audio.Media.ARTIST) ?: "",
                    artistId = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID)),
                    albumArtist = text(MediaStore.Audio.Media.ALBUM_ARTIST),
                    albumName = text(MediaStore.Audio.Media.ALBUM) ?: "",
                    albumId = albumId,
                    contentUriString = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString(),
                    albumArtUriString = "content://media/external/audio/albumart/$albumId",
                    duration = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)),
                    genre = genres[id] ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) text(MediaStore.Audio.Media.GENRE) else null,
                    filePath = path,
                    parentDirectoryPath = File(path).parent ?: "",
                    // MediaStore keeps the disc in the thousands of TRACK: 2005 is disc 2, track 5.
                    trackNumber = track % 1000,
                    discNumber = (track / 1000).takeIf { it > 0 },
                    year = c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR)),
                    // DATE_ADDED is in seconds.
                    dateAdded = c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)) * 1000L,
                    mimeType = text(MediaStore.Audio.Media.MIME_TYPE)
                )
                result.add(ScanCandidate(id, entry))
            }
        }
        return result
    }

    companion object {
        private const val KEY_MODE = "sync_mode"
        private const val MODE_FULL = 0
        private const val MODE_INCREMENTAL = 1
        private const val MODE_FORCE = 2
        private const val MODE_REBUILD = 3

        private val PROJECTION = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.ALBUM_ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.MIME_TYPE
        )

        @Volatile
        private var genres: Map<Long, String> = emptyMap()

        @Volatile
        private var genresFetchedAt = 0L

        fun fullRequest(): OneTimeWorkRequest = request(MODE_FULL)

        fun incrementalRequest(): OneTimeWorkRequest = request(MODE_INCREMENTAL)

        fun forceRequest(rebuildIndex: Boolean): OneTimeWorkRequest =
            request(if (rebuildIndex) MODE_REBUILD else MODE_FORCE)

        fun index(): OneTimeWorkRequest = request(MODE_REBUILD)

        private fun request(mode: Int): OneTimeWorkRequest =
            OneTimeWorkRequestBuilder<SyncWorker>().setInputData(workDataOf(KEY_MODE to mode)).build()

        fun cachedGenres(): Map<Long, String> = genres

        fun setCachedGenres(map: Map<Long, String>) {
            genres = map
        }

        fun lastFetchTime(): Long = genresFetchedAt

        fun setLastFetchTime(time: Long) {
            genresFetchedAt = time
        }

        fun contentResolver(worker: SyncWorker): ContentResolver = worker.applicationContext.contentResolver
    }
}
