/*
 * Handles the reply to a queue load on a RemoteMediaClient and reports either success or an error
 * text through the caller's callback. Each reply first cancels the pending timeout runnable. The
 * shared QueueLoadState's timedOut flag then decides whether the reply is used at all: a reply
 * that finds it set is ignored, and a reply that is handled sets it.
 */
package unnamed

import android.os.Handler
import android.util.Log
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.RemoteMediaClient.MediaChannelResult
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.galtaria.mfbyy.data.model.Song

class QueueLoadCallback(
    private val handler: Handler,
    private val timeoutRunnable: Runnable,
    private val state: QueueLoadState,
    private val controller: CastController,
    private val autoPlay: Boolean,
    private val remoteMediaClient: RemoteMediaClient,
    private val callback: (Boolean, String?) -> Unit,
    private val startSong: Song?,
    private val songs: List<Song>
) : ResultCallback<Result> {
    override fun onResult(result: Result) {
        handleResult(result as MediaChannelResult)
    }

    private fun handleResult(result: MediaChannelResult) {
        handler.removeCallbacks(timeoutRunnable)
        if (state.timedOut) {
            AppLogger.factory.w("Cast loadQueue result received after timeout, ignoring")
            return
        }
        // Setting the flag here makes any later reply return at the check above, so this class
        // calls the callback at most once per state.
        state.timedOut = true
        if (result.status.isSuccess) {
            AppLogger.factory.forTag(controller.tag)
            if (!autoPlay) {
                // Without autoPlay the client is paused before success is reported, and
                // requestStatus afterwards asks for an updated media status.
                remoteMediaClient.pause()
            }
            callback(true, null)
            remoteMediaClient.requestStatus()
            return
        }
        val statusCode = result.status.statusCode
        // A null message becomes "unknown". For example, code 5 with no message gives "status=5
        // msg=unknown" for the callback.
        val statusMsg = result.status.statusMessage ?: "unknown"
        val errorMessage = "status=" + statusCode + " msg=" + statusMsg
        AppLogger.factory.forTag(controller.tag)
            .error("queueLoad failed statusCode=%d message=%s startSongId=%s size=%d", statusCode, result.status.statusMessage, startSong?.id, songs.size)
        Log.e(
            "PX_CAST_QLOAD",
            "failed status=" + statusCode + " msg=" + result.status.statusMessage + " songId=" + (startSong?.id ?: "null") + " size=" + songs.size
        )
        callback(false, errorMessage)
    }
}
