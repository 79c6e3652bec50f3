/*
 * Handles each emitted media route. A non-default route that supports remote playback disconnects
 * the cast controller. The default route stops the HTTP media file server service, unless the cast
 * session has a remote media client or a playback flag is set.
 */
package unnamed

import android.content.Intent
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.framework.CastSession
import com.galtaria.mfbyy.data.service.http.MediaFileHttpServerService
import kotlinx.coroutines.flow.FlowCollector as Emitter

class RouteInfoCollector(
    private val viewModel: PlayerViewModel2
) : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        collect(value as MediaRouter.RouteInfo?)
    }

    suspend fun collect(value: MediaRouter.RouteInfo?) {
        // A null route, or a non-default one without remote playback, changes nothing.
        if (value != null && !value.isDefault && value.supportsControlCategory("android.media.intent.category.REMOTE_PLAYBACK")) {
            viewModel.castController.disconnect()
        } else if (value != null && value.isDefault) {
            val castSession = viewModel.castManager.castSessionFlow.value as CastSession?
            if (castSession?.remoteMediaClient != null || (viewModel.castManager.remotePlaybackFlow.value as Boolean) || (viewModel.castManager.localPlaybackFlow.value as Boolean)) {
                return
            }
            viewModel.appContext.stopService(Intent(viewModel.appContext, MediaFileHttpServerService::class.java))
        }
    }
}
