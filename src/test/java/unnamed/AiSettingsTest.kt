/*
 * Runs AI settings, model listing and usage logging against a local AiProviderServer on a free
 * port. Settings are written to a preferences DataStore file and read back through their flows,
 * and ReplyProvider lists models from the saved base URL and key. testConnection is checked with a
 * known model, an unknown model and a blank key. AiUsageDaoImpl is driven on an in-memory Room
 * database. The server closes when use ends, and the database is closed after it.
 */
package unnamed

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.music.data.database.AiUsageDaoImpl
import com.music.data.database.PixelPlayDatabase
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.AiProviderServer

/** The AI settings kept, the provider's model list and a prompt through the stand-in, the usage log. */
@RunWith(RobolectricTestRunner::class)
class AiSettingsTest {
    @Test
    fun settingsAreKeptModelsListedAndUsageLogged() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val settings = AiSettingsRepository(PreferenceDataStoreFactory.create { File(context.filesDir, "ai_settings.preferences_pb") })
        val db = Room.inMemoryDatabaseBuilder(context, PixelPlayDatabase::class.java).build()
        val usage = AiUsageDaoImpl(db)
        AiProviderServer(0).use { server ->
            settings.setProvider(AiProvider.CUSTOM.name)
            // The URL and key are saved with spaces around them, and the reads below return them
            // without, so the setters trim their input.
            settings.setBaseUrl(AiProvider.CUSTOM, " ${server.url()} ")
            settings.setApiKey(AiProvider.CUSTOM, " sk-test ")
            settings.setSystemPrompt(AiProvider.CUSTOM, "Be brief")
            assertEquals(AiProvider.CUSTOM, settings.selectedProvider.first())
            assertEquals(server.url(), settings.customBaseUrlFlow.first())
            assertEquals("sk-test", settings.apiKey(AiProvider.CUSTOM).first())
            assertEquals("Be brief", settings.customSystemPromptFlow.first())

            // The base URL and key are read back from the store rather than taken from the server,
            // so the listing uses what was saved.
            val models = ReplyProvider.listModels(settings.baseUrl(AiProvider.CUSTOM).first(), settings.apiKey(AiProvider.CUSTOM).first())
            assertEquals(listOf("Stand-in small", "Stand-in large"), models.map { it.label })
            // The second listed model's id becomes the saved custom model.
            settings.setModel(AiProvider.CUSTOM, models[1].id)
            assertEquals("stand-in-large", settings.customModelFlow.first())
            // testConnection returns a Result; getOrThrow yields the reply text for a known model
            // and would rethrow a failure.
            assertEquals("pong", settings.testConnection(AiProvider.CUSTOM, server.url(), "sk-test", "stand-in-large").getOrThrow())
            assertTrue(settings.testConnection(AiProvider.CUSTOM, server.url(), "sk-test", "no-such-model").isFailure)
            // A blank key is refused by the provider, so the check fails.
            assertTrue(settings.testConnection(AiProvider.CUSTOM, server.url(), "", "stand-in-large").isFailure)

            // With no row stored, getPending gives null; after one update it gives 1.
            assertNull(usage.getPending().first())
            usage.update(AiUsageEntity(timestamp = 1L, provider = "CUSTOM", model = "stand-in-large", promptType = "test", promptTokens = 12, outputTokens = 1, thoughtTokens = 0))
            assertEquals(listOf(12), usage.getItem(10).first().map { it.promptTokens })
            assertEquals(1, usage.getPending().first())
            usage.fetchNext()
            assertEquals(0, usage.clear())
        }
        db.close()
    }
}
