/*
 * Checks that DeviceApiClient's install report reaches a local BackendServer and that an
 * ActiveEvent still arrives on the default EventBus. The @After step unregisters the test's
 * subscriber and stops the server.
 */
package unnamed

import com.galtaria.mfbyy.AppSettings
import com.galtaria.mfbyy.waitFor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.BackendServer

@RunWith(RobolectricTestRunner::class)
class DeviceApiClientTest {
    private val backend = BackendServer(0)
    /**
     * Copy-on-write, since onActive may add events from the posting thread while waitFor reads the
     * list on the test thread.
     */
    private val events = java.util.concurrent.CopyOnWriteArrayList<ActiveEvent>()

    @Subscribe
    fun onActive(event: ActiveEvent) {
        events.add(event)
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        backend.stop()
    }

    @Test
    fun registrationReachesTheStandInAndItsUnreadableReplyStillReportsActive() {
        DeviceApiClient.baseUrl = backend.url()
        // Cleared first, so the final assertFalse shows that the reply did not switch it on.
        AppSettings.adEnabled = false
        // Registered before reportInstall, so the event cannot be posted before anyone listens.
        EventBus.getDefault().register(this)

        DeviceApiClient().reportInstall("""{"deviceId":"abc","model":"robo"}""", 1)

        waitFor("the active event") { events.isNotEmpty() }
        assertEquals(listOf("/app-api/device/install"), backend.requests())
        // The stand-in cannot encrypt for the client: the reply fails to decrypt, nothing from it
        // is applied, and the launcher still gets its "active" event for source 1.
        assertEquals(listOf(ActiveEvent(true, 1)), events)
        assertFalse(AppSettings.adEnabled)
    }
}
