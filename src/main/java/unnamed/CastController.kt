package unnamed

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.galtaria.mfbyy.data.model.Song
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.images.WebImage
import org.json.JSONObject

/**
 * Talks to the Cast receiver through [remoteMediaClient]: loads the queue as items addressed at the
 * media HTTP server, and sends playback commands one at a time, each waiting for its result (or
 * [COMMAND_TIMEOUT_MS]) and sent again after [retryDelay] when it fails.
 */
class CastController(private val remoteMediaClient: RemoteMediaClient) {
    val tag = "CastController"
    val handler = Handler(Looper.getMainLooper())
    val retryDelay = 500L
    private val pending = ArrayDeque<Command>()
    private var busy = false

    class Command(private val name: String, val send: (RemoteMediaClient) -> PendingResult<RemoteMediaClient.MediaChannelResult>) {
        fun describe(): String = name
    }

    fun play() = enqueue(Command("play") { it.play() })
    fun pause() = enqueue(Command("pause") { it.pause() })
    fun skipNext() = enqueue(Command("next") { it.queueNext(null) })
    fun skipPrevious() = enqueue(Command("previous") { it.queuePrev(null) })
    fun setRepeatMode(mode: Int) = enqueue(Command("repeatMode=$mode") { it.queueSetRepeatMode(mode, null) })
    /** Whether the receiver can seek in its current item: not in an Ogg stream, whose receiver-side seeking is unstable. */
    fun isSeekable(): Boolean = remoteMediaClient.mediaInfo?.contentType?.contains("ogg", ignoreCase = true) != true

    /** Sends the receiver to [positionMs]; false when its current item cannot seek. */
    fun seekIfPossible(positionMs: Long): Boolean {
        if (!isSeekable()) return false
        enqueue(Command("seek=$positionMs") { it.seek(MediaSeekOptions.Builder().setPosition(positionMs).build()) })
        return true
    }
    /** A receiver stuck buffering is sent to where it stands again, which restarts its loading. */
    fun recoverSoftly() = enqueue(Command("recover") { it.seek(MediaSeekOptions.Builder().setPosition(it.approximateStreamPosition).build()) })

    private fun enqueue(command: Command) {
        handler.post {
            pending.addLast(command)
            if (!busy) sendNext(this)
        }
    }

    /**
     * Hands [songs] to the receiver, each at `baseUrl/song/{id}` with its art at `baseUrl/art/{id}`
     * under [token], starting at [startIndex] and [positionMs]; [callback] gets the outcome once
     * (a load with no answer in [QUEUE_LOAD_TIMEOUT_MS] fails).
     */
    fun loadQueue(
        songs: List<Song>,
        startIndex: Int,
        positionMs: Long,
        repeatMode: Int,
        baseUrl: String,
        token: String?,
        autoPlay: Boolean,
        callback: (Boolean, String?) -> Unit
    ) {
        val items = songs.map { song ->
            val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK).apply {
                putString(MediaMetadata.KEY_TITLE, song.title)
                putString(MediaMetadata.KEY_ARTIST, song.artist)
                putString(MediaMetadata.KEY_ALBUM_TITLE, song.album)
                addImage(WebImage(Uri.parse(address(baseUrl, "art", song.id, token))))
            }
            val info = MediaInfo.Builder(address(baseUrl, "song", song.id, token))
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(song.mimeType ?: "audio/mpeg")
                .setStreamDuration(song.duration)
                .setMetadata(metadata)
                .build()
            MediaQueueItem.Builder(info).setCustomData(JSONObject().put("songId", song.id)).build()
        }.toTypedArray()
        val state = QueueLoadState()
        val timeout = Runnable {
            if (state.timedOut) return@Runnable
            state.timedOut = true
            callback(false, "timeout")
        }
        handler.postDelayed(timeout, QUEUE_LOAD_TIMEOUT_MS)
        remoteMediaClient.queueLoad(items, startIndex, repeatMode, positionMs, null).setResultCallback(
            QueueLoadCallback(handler, timeout, state, this, autoPlay, remoteMediaClient, callback, songs.getOrNull(startIndex), songs)
        )
    }

    private fun address(baseUrl: String, route: String, songId: String, token: String?): String =
        "$baseUrl/$route/${Uri.encode(songId)}" + (token?.let { "?token=" + Uri.encode(it) } ?: "")

    companion object {
        private const val COMMAND_TIMEOUT_MS = 8_000L
        private const val QUEUE_LOAD_TIMEOUT_MS = 20_000L

        private fun sendNext(controller: CastController) {
            val command = controller.pending.removeFirstOrNull() ?: run {
                controller.busy = false
                return
            }
            controller.busy = true
            sendCommand(controller, command, 2)
        }

        /** Sends [command]; its result (or the timeout) completes it and the next one goes. */
        fun sendCommand(controller: CastController, command: Command, retriesLeft: Int) {
            val client = controller.remoteMediaClient
            val state = QueueLoadState()
            val timeout = Runnable {
                if (state.timedOut) return@Runnable
                AppLogger.factory.w("Cast command timed out: %s", command.describe())
                completeCommand(state, client, controller, true)
            }
            controller.handler.postDelayed(timeout, COMMAND_TIMEOUT_MS)
            command.send(client).setResultCallback(CommandResultCallback(state, controller, timeout, retriesLeft, command, client))
        }

        /** Ends the command in flight; [refreshStatus] asks the receiver for its status again. Then the next command goes. */
        fun completeCommand(state: QueueLoadState, remoteMediaClient: RemoteMediaClient, controller: CastController, refreshStatus: Boolean) {
            state.timedOut = true
            if (refreshStatus) remoteMediaClient.requestStatus()
            sendNext(controller)
        }
    }
}
