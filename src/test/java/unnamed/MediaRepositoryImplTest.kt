package unnamed

import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.writeSettings
import java.util.Collections
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaRepositoryImplTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
    private val component = app.generatedComponent() as AppComponent

    private fun song(id: Long, dir: String, genre: String?) = SongEntity(
        id = id, title = "Song $id", artistName = "Artist", artistId = 1L, albumName = "Album", albumId = 1L,
        contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 60_000L,
        genre = genre, filePath = "$dir/$id.mp3", parentDirectoryPath = dir
    )

    /**
     * A blocked folder drops its songs, and their genres, from the library; the other folders stay
     * (the included ones only let back what a block covers). A tag of two genres counts for both,
     * genres differing in case are one, and songs with no genre give Unknown, last.
     */
    @Test
    fun blockedFoldersLeaveTheSongsAndGenres() = runBlocking {
        component.database().songDao().upsertSongs(listOf(
            song(1, "/music", "Rock, Jazz"), song(2, "/music/podcasts", "Talk"),
            song(3, "/music/live", "rock"), song(4, "/downloads", "Pop"), song(5, "/music", null),
        ), emptyList())
        writeSettings { BackupSettingsStore(component.dataStore(), Collections.emptySet()).saveFolderFilters(setOf("/music"), setOf("/music/podcasts")) }
        val repository = component.mediaRepository()

        withTimeout(10_000) {
            assertEquals(listOf("1", "3", "4", "5"), repository.songs().first().map { it.id }.sorted())
            assertEquals(listOf("jazz", "pop", "rock", "unknown"), repository.genres().first().map { it.id })
        }
    }

    /** A section's pages keep to the allowed folders and the device's own songs, up to the section's limit. */
    @Test
    fun pagesKeepToTheAllowedSongsUpToTheLimit() = runBlocking {
        component.database().songDao().upsertSongs(listOf(
            song(1, "/music", null), song(2, "/music/podcasts", null), song(3, "/music", null), song(4, "/music", null),
            song(5, "/music", null).copy(sourceType = 5),
        ), emptyList())
        val repository = component.mediaRepository()
        val (dirs, apply) = repository.fetchSetsAndFlags(setOf("/music"), setOf("/music/podcasts"))
        val source = repository.remoteDataSource.pagingSource(dirs, apply, repository.toSourceIndex(NetworkMode.OFFLINE), StorageEntry.SONGS.storageKey, 2)
        val page = source.load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(1L, 3L), page.data.map { (it as SongEntity).id })
    }
}
