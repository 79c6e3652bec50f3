/*
 * Waits 600 ms, then resolves each URI in turn to warm the engine's cache; any exception ends the
 * loop and is logged.
 */
package unnamed

import android.net.Uri
import kotlinx.coroutines.delay

suspend fun DualPlayerEngine.preResolve(uris: List<Uri>) {
    delay(600)

    try {
        uris.forEach { uri ->
            resolveUri(uri)
        }
    } catch (e: Exception) {
        AppLogger.LogFactory.getLogger("DualPlayerEngine").error(e, "Error during pre-resolution triggered manually")
    }
}
