/*
 * Robolectric tests of BackupManager over an in-memory Room database, a Preferences DataStore file
 * and PlaybackStatsRepository, with one handler per section keyed by BackupSection. The first test
 * stores one item per module, exports, reads the ZIP behind the header, overwrites the data and
 * restores through the plan that inspect returns. The second swaps in a lyrics handler whose
 * restore throws, then checks that the other modules end up with the data they held before. The
 * third cuts the file short and strips its header, and expects both files to be refused.
 */
package app.ui.setup

import android.net.Uri
import app.data.stats.PlaybackStatsRepository
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.data.backup.model.BackupManifest
import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.galtaria.mfbyy.data.backup.model.RestoreResult
import com.galtaria.mfbyy.data.backup.module.AiUsageBackupHandler
import com.galtaria.mfbyy.data.backup.module.ArtistImagesModuleHandler
import com.galtaria.mfbyy.data.backup.module.EngagementStatsModuleHandler
import com.galtaria.mfbyy.data.backup.module.EqualizerModuleHandler
import com.galtaria.mfbyy.data.backup.module.FavoritesModuleHandler
import com.galtaria.mfbyy.data.backup.module.GlobalSettingsModuleHandler
import com.galtaria.mfbyy.data.backup.module.LyricsModuleHandler
import com.galtaria.mfbyy.data.backup.module.PlaybackHistoryModuleHandler
import com.galtaria.mfbyy.data.backup.module.PlaylistsModuleHandler
import com.galtaria.mfbyy.data.backup.module.QuickFillModuleHandler
import com.galtaria.mfbyy.data.backup.module.SearchHistoryModuleHandler
import com.galtaria.mfbyy.data.backup.module.BackupModuleHandler
import com.google.gson.Gson
import com.music.data.database.AiUsageDaoImpl
import com.music.data.database.FavoritesDaoImpl
import com.music.data.database.FavoritesEntity
import com.music.data.database.PixelPlayDatabase
import com.music.data.database.SearchHistoryEntity
import com.music.data.database.SongEngagementEntity
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ArtistEntity
import unnamed.BackupFormat
import unnamed.BackupHistoryStore
import unnamed.BackupPlanner
import unnamed.BackupReader
import unnamed.BackupSettingsStore
import unnamed.BackupWriter
import unnamed.PlaylistEntity3

@RunWith(RobolectricTestRunner::class)
class BackupManagerTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val gson = Gson()
    /**
     * JUnit builds a new test-class instance for each test, so each test gets its own empty
     * in-memory database, built with the database's own callback.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, PixelPlayDatabase::class.java)
        .addCallback(PixelPlayDatabase.Companion.callback()).build()
    private val dataStore = PreferenceDataStoreFactory.create { File(context.filesDir, "backup_test.preferences_pb") }
    /**
     * This store and the backup history share one DataStore file. The global-settings handler gets
     * its own BackupSettingsStore over the same file, built with EXCLUDED_KEYS.
     */
    private val settings = BackupSettingsStore(dataStore)
    private val favorites = FavoritesDaoImpl(db)
    private val searchHistory = db.searchHistoryDao()
    private val plays = PlaybackStatsRepository(context)
    private val history = BackupHistoryStore(dataStore, gson)
    private val reader = BackupReader(context, gson)
    /**
     * The handlers are keyed by their section, one entry per handler in the list.
     */
    private val manager = BackupManager(
        context,
        listOf<BackupModuleHandler>(
            PlaylistsModuleHandler(db.playlistDao(), gson),
            GlobalSettingsModuleHandler(BackupSettingsStore(dataStore, GlobalSettingsModuleHandler.EXCLUDED_KEYS), gson),
            FavoritesModuleHandler(favorites, gson),
            LyricsModuleHandler(db.lyricsDao(), gson),
            SearchHistoryModuleHandler(searchHistory, gson),
            EngagementStatsModuleHandler(db.statsDao(), gson),
            PlaybackHistoryModuleHandler(plays, gson),
            ArtistImagesModuleHandler(db.artistDao(), gson),
            QuickFillModuleHandler(settings, gson),
            EqualizerModuleHandler(settings, gson),
            AiUsageBackupHandler(AiUsageDaoImpl(db), gson),
        ).associateBy { it.section },
        BackupWriter(context, gson),
        reader,
        BackupPlanner(reader, emptyMap()),
        history
    )
    /**
     * Export writes this file through its uri, and the test then reads the same bytes back
     * directly.
     */
    private val file = File(context.filesDir, "backup.zip")
    private val uri = Uri.fromFile(file)

    @Test
    fun backupToZipAndRestoreThroughThePlanBringsTheDataBack() = runBlocking {
        // Stores one item for each module checked after the restore: a favourite, a search, a
        // settings value, an engagement count, a play and an artist image.
        favorites.insertAll(listOf(FavoritesEntity(songId = 7L, timestamp = 100L)))
        searchHistory.insertAll(listOf(SearchHistoryEntity(query = "abba", timestamp = 200L)))
        settings.setNavBarStyle("floating")
        db.statsDao().upsertEngagement(SongEngagementEntity("7", playCount = 3))
        plays.recordPlayback("7", System.currentTimeMillis(), 60_000L)
        // The image URL is only compared as text after the restore.
        db.artistDao().upsertArtist(ArtistEntity(3L, "Ann", 1, imageUrl = "http://127.0.0.1:1/ann.jpg"))

        // TRANSITIONS is left out, and the checks below compare against this filtered set.
        val sections = BackupSection.entries.filter { it != BackupSection.TRANSITIONS }.toSet()
        assertTrue(manager.export(uri, sections).isSuccess)

        // The file is the header and a ZIP of the manifest and one JSON per module.
        val entries = file.inputStream().use { input ->
            input.skip(BackupFormat.headerBytes().size.toLong())
            // generateSequence stops at the first null nextEntry, and readBytes reads only the
            // current entry, so each entry name maps to its JSON text.
            ZipInputStream(input).use { zip -> generateSequence { zip.nextEntry }.associate { it.name to String(zip.readBytes()) } }
        }
        val manifest = gson.fromJson(entries.getValue("manifest.json"), BackupManifest::class.java)
        assertEquals(sections.map { it.key }.toSet(), manifest.modules.keys)
        // The ZIP holds exactly one JSON file per chosen section plus the manifest, and nothing
        // else.
        assertEquals(sections.map { "${it.key}.json" }.toSet() + "manifest.json", entries.keys)
        assertEquals(1, manifest.modules.getValue("favorites").entryCount)
        assertTrue(entries.getValue("search_history.json").contains("abba"))
        assertTrue(entries.getValue("global_settings.json").contains("floating"))
        // The export adds a history record, and the first record in the history names this uri.
        assertEquals(uri.toString(), history.historyFlow.first().first().uri)

        // Each value is changed or cleared so that the restore's effect can be seen.
        favorites.clear()
        settings.setNavBarStyle("default")
        db.statsDao().upsertEngagement(SongEngagementEntity("7", playCount = 0))
        plays.replaceEvents(emptyList(), replace = true)
        // The artist is upserted again without the imageUrl argument; the later check expects the
        // backed-up URL to come back.
        db.artistDao().upsertArtist(ArtistEntity(3L, "Ann", 1))

        val plan = manager.inspect(uri).getOrThrow()
        assertEquals(sections, plan.availableSections)
        // One search query was stored, so the plan reports one entry for that section.
        assertEquals(1, plan.moduleDetails.getValue(BackupSection.SEARCH_HISTORY).entryCount)
        // The trailing lambda does nothing in this test.
        assertEquals(RestoreResult.Success, manager.restore(uri, plan) {})

        assertEquals(listOf(7L), favorites.getAllDirect().map { it.songId })
        assertEquals("floating", settings.navBarStyle.first())
        assertEquals(listOf("abba"), searchHistory.getAll().map { it.query })
        // The play count of 3 returns, replacing the 0 set above.
        assertEquals(3, db.statsDao().getEngagement("7")?.playCount)
        assertEquals(listOf("7"), plays.getNormalizedEvents().map { it.songId })
        assertEquals("http://127.0.0.1:1/ann.jpg", db.artistDao().getArtist(3L)?.imageUrl)
        // Each test closes the database it was given.
        db.close()
    }

    @Test
    fun aModuleThatFailsRollsTheRestoredOnesBackToWhatTheyHeld() = runBlocking {
        val playlists = db.playlistDao()
        // The id fills both leading fields; the remaining fields are zero, false or null, and the
        // last one is "LOCAL".
        fun playlist(id: String) = PlaylistEntity3(id, id, 0L, 0L, false, false, null, null, null, null, null, null, null, null, "LOCAL")
        favorites.insertAll(listOf(FavoritesEntity(songId = 7L, timestamp = 100L)))
        searchHistory.insertAll(listOf(SearchHistoryEntity(query = "abba", timestamp = 200L)))
        playlists.insertPlaylist(playlist("backed up"), listOf("7"))
        // LYRICS is included so the failing handler below has a module to restore.
        val sections = setOf(BackupSection.PLAYLISTS, BackupSection.FAVORITES, BackupSection.SEARCH_HISTORY, BackupSection.LYRICS)
        manager.export(uri, sections).getOrThrow()
        favorites.clear()
        searchHistory.clearAll()
        playlists.deletePlaylist("backed up")
        // The current data differs from the backup, so a rollback shows up as these values rather
        // than the backed-up ones.
        favorites.insertAll(listOf(FavoritesEntity(songId = 9L, timestamp = 300L)))
        searchHistory.insertAll(listOf(SearchHistoryEntity(query = "queen", timestamp = 400L)))
        playlists.insertPlaylist(playlist("current"), listOf("9"))

        // The lyrics module fails after the others were restored: they go back to what they held.
        val lyrics = LyricsModuleHandler(db.lyricsDao(), gson)
        // The wrapper delegates every member to the real lyrics handler except restore.
        val failing = BackupManager(context, listOf(PlaylistsModuleHandler(playlists, gson), FavoritesModuleHandler(favorites, gson),
            SearchHistoryModuleHandler(searchHistory, gson), object : BackupModuleHandler by lyrics {
                override suspend fun restore(payload: String) = error("disk full")
            }).associateBy { it.section }, BackupWriter(context, gson), reader, BackupPlanner(reader, emptyMap()), history)
        // The plan comes from the working manager; the cast makes the test fail if any other
        // result type comes back.
        val result = failing.restore(uri, manager.inspect(uri).getOrThrow()) {} as RestoreResult.PartialFailure
        // The result must report that a rollback happened.
        assertTrue(result.rolledBack)
        assertEquals(listOf(9L), favorites.getAllDirect().map { it.songId })
        assertEquals(listOf("queen"), searchHistory.getAll().map { it.query })
        // The playlist restored from the backup is gone again, and the current one remains.
        assertEquals(listOf("current"), playlists.getPlaylists().map { it.playlistId })
        db.close()
    }

    @Test
    fun damagedOrForeignFileIsRefused() = runBlocking {
        favorites.insertAll(listOf(FavoritesEntity(songId = 7L, timestamp = 100L)))
        manager.export(uri, setOf(BackupSection.FAVORITES)).getOrThrow()
        // The plan is taken from the intact file, before it is damaged.
        val plan = manager.inspect(uri).getOrThrow()
        val bytes = file.readBytes()
        // A file cut short just after the favourites entry's name loses that module's data.
        file.writeBytes(bytes.copyOf(String(bytes, Charsets.ISO_8859_1).indexOf("favorites.json") + 20))
        assertTrue(manager.inspect(uri).isFailure)
        // Restoring with the plan taken from the intact file still fails as a whole.
        assertTrue(manager.restore(uri, plan) {} is RestoreResult.TotalFailure)

        // A plain ZIP without the backup header is not taken for a backup.
        file.writeBytes(bytes.copyOfRange(BackupFormat.headerBytes().size, bytes.size))
        // The refusal carries this exact message.
        assertEquals("Not a backup file", manager.inspect(uri).exceptionOrNull()?.message)
        db.close()
    }
}
