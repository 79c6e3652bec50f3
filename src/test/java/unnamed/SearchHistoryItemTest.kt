package unnamed

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.music.data.database.PixelPlayDatabase
import com.music.data.database.SearchHistoryEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchHistoryItemTest {
    @Test
    fun storedQueriesComeBackAsHistoryItemsNewestFirst() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), PixelPlayDatabase::class.java)
            .addCallback(PixelPlayDatabase.Companion.callback()).build()
        val dao = db.searchHistoryDao()

        dao.insertAll(listOf(SearchHistoryEntity(query = "beatles", timestamp = 100L), SearchHistoryEntity(query = "abba", timestamp = 200L)))

        val history = dao.getAll().map(SearchHistoryMapper::toItem)
        assertEquals(listOf("abba", "beatles"), history.map { it.query })
        assertEquals(200L, history.first().timestamp)
        db.close()
    }
}
