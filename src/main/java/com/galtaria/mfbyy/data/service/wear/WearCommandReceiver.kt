/*
 * Reads each watch message's payload as UTF-8 and dispatches it by path. Transfer messages go
 * straight to the artwork transfer service, the cancellation registry and the transfer manager,
 * and volume messages go to AudioManager. Playback messages go to a coroutine on the main scope,
 * which loads any context queue, connects a fresh MediaController to MusicService's session,
 * applies the action on the main executor and releases the controller. Every payload except a
 * cancellation is decoded as JSON; a cancellation's payload is the request id itself. The scope
 * lives until onDestroy.
 */
package com.galtaria.mfbyy.data.service.wear

import android.content.ComponentName
import android.media.AudioManager
import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaMetadata
import androidx.media3.session.MediaController
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionToken
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.service.MusicService
import com.google.android.gms.wearable.MessageEvent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import unnamed.LibraryRepository
import unnamed.MediaItemMapper
import unnamed.PlayerController
import unnamed.SleepTimerManager
import unnamed.SongRepository2
import unnamed.TransferCancellations
import unnamed.TransferManager
import unnamed.WearPlaybackCommand
import unnamed.WearTransferProgress
import unnamed.WearTransferRequest
import unnamed.WearVolumeCommand

/**
 * Takes the watch's messages: a song transfer request, its cancellation, the watch's own progress replies,
 * and its playback commands (carried to MusicService's session; a favourite, a song played in its context, the
 * sleep timer) and volume commands.
 */
class WearCommandReceiver : Hilt_WearCommandReceiver() {
    lateinit var artworkTransferService: ArtworkTransferService
    lateinit var transferCancellations: TransferCancellations
    lateinit var transferManager: TransferManager
    lateinit var json: Json
    lateinit var playerController: PlayerController
    lateinit var songRepository: SongRepository2
    lateinit var libraryRepository: LibraryRepository
    private val scope = MainScope()
    /**
     * Built and bound on first use, which is the first sleep_timer command. The first callback
     * shows the text it is given as a short toast, and the other three return null.
     */
    private val sleepTimerManager by lazy {
        SleepTimerManager(this).apply {
            bind(scope, { Toast.makeText(this@WearCommandReceiver, it, Toast.LENGTH_SHORT).show() }, { null }, { null }, { null })
        }
    }

    override fun onMessageReceived(messageEvent: MessageEvent) {
        val payload = String(messageEvent.data, Charsets.UTF_8)
        when (messageEvent.path) {
            PATH_TRANSFER_REQUEST -> {
                val request = json.decodeFromString(WearTransferRequest.serializer(), payload)
                artworkTransferService.startTransfer(
                    messageEvent.sourceNodeId, request.requestId, request.songId, request.transferMode,
                    CHUNK_SIZE, true
                )
            }
            PATH_TRANSFER_CANCEL -> {
                // The payload is the request id as plain text, and both the cancellation registry
                // and the transfer manager are told.
                transferCancellations.cancel(payload)
                transferManager.cancelTransfer(payload)
            }
            PATH_TRANSFER_PROGRESS -> {
                val progress = json.decodeFromString(WearTransferProgress.serializer(), payload)
                transferManager.updateTransfer(
                    progress.requestId, progress.songId, progress.bytesTransferred, progress.totalBytes,
                    progress.status, progress.error
                )
            }
            // Decoding happens inside the coroutine, so a malformed payload fails there rather
            // than in onMessageReceived.
            PATH_PLAYBACK_COMMAND -> scope.launch {
                val command = json.decodeFromString(WearPlaybackCommand.serializer(), payload)
                // A context play's songs are read from the library before the controller is built.
                val queue = if (command.action == "play_from_context") contextQueue(command) else null
                val service = this@WearCommandReceiver
                // Each command builds a new controller, which is released after its action.
                val future = MediaController.Builder(service, SessionToken(service, ComponentName(service, MusicService::class.java))).buildAsync()
                future.addListener({
                    // The listener runs once the future has completed, so get() returns without
                    // blocking; it throws if the connection failed.
                    val controller = future.get()
                    when (command.action) {
                        "play" -> controller.play()
                        "pause" -> controller.pause()
                        "next" -> controller.seekToNext()
                        "previous" -> controller.seekToPrevious()
                        // Shuffle shows as the app's shuffled queue (PlayerController) or the player's own; switching the player's
                        // own is what the player screens take as a switch of the queue's.
                        "shuffle" -> if (command.targetEnabled != (playerController.playbackStateFlow.value.shuffleModeEnabled || controller.shuffleModeEnabled)) {
                            // Flips the player's flag only when the wanted state differs from the
                            // shown one. A target of on with both flags off turns the player's on,
                            // and a target equal to the shown state does nothing.
                            controller.shuffleModeEnabled = !controller.shuffleModeEnabled
                        }
                        "play_queue_item" -> command.queueIndex?.let { controller.seekToDefaultPosition(it); controller.play() }
                        // The session's favourite toggle (kept in the library) for the watch's song.
                        "toggle_favorite" -> command.songId?.let {
                            // mediaId carries the song id; a command without songId sends nothing.
                            controller.sendCustomCommand(SessionCommand(MusicService.ACTION_TOGGLE_FAVORITE, Bundle.EMPTY), bundleOf("mediaId" to it))
                        }
                        // The song within its album's, artist's or playlist's songs (the library's, else).
                        "play_from_context" -> queue?.takeIf { it.second.isNotEmpty() }?.let { (name, songs) ->
                            playerController.startQueue(songs, name, false)
                            // Shuffle goes off so the context plays in order from the chosen song,
                            // after PlayerController has been given the queue under its name.
                            controller.shuffleModeEnabled = false
                            // The start index is the commanded song's position, or 0 when the song
                            // is not in the queue (indexOfFirst gives -1). The context id reaches
                            // the mapper only for playlists.
                            controller.setMediaItems(songs.map { MediaItemMapper.toMediaItem(it, command.contextId.takeIf { command.contextType == "playlist" }) },
                                songs.indexOfFirst { it.id == command.songId }.coerceAtLeast(0), 0L)
                            // The context's name becomes the playlist title on the session.
                            controller.playlistMetadata = MediaMetadata.Builder().setTitle(name).build()
                            controller.prepare()
                            controller.play()
                        }
                        // A timer of so many minutes; none (or 0) cancels it.
                        "sleep_timer" -> command.durationMinutes?.takeIf { it > 0 }?.let(sleepTimerManager::startSleepTimer)
                            ?: sleepTimerManager.cancelTimer(null, false)
                    }
                    // Released after every action, including unknown ones that do nothing.
                    controller.release()
                }, ContextCompat.getMainExecutor(service))
            }
            PATH_VOLUME_COMMAND -> {
                val command = json.decodeFromString(WearVolumeCommand.serializer(), payload)
                val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
                // An absolute value is set with no flags, so no volume UI shows. Without a value,
                // "up" raises the volume by one step and any other direction lowers it.
                if (command.value != null) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, command.value, 0)
                else audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    if (command.direction == "up") AudioManager.ADJUST_RAISE else AudioManager.ADJUST_LOWER, 0)
            }
        }
    }

    /** The queue name and songs of the command's context, from the library. */
    private suspend fun contextQueue(command: WearPlaybackCommand): Pair<String, List<Song>> {
        // Reads the whole library once and names the queue after the commanded song's album or
        // artist, or leaves it empty when the song is not in the library.
        val songs = songRepository.allSongs()
        val song = songs.firstOrNull { it.id == command.songId }
        // Album and artist contexts match the id's string form against contextId. A playlist keeps
        // its own order and drops ids the library lacks, while an unknown playlist gives an empty
        // queue, which play_from_context skips. Any other context type plays the whole library
        // under an empty name.
        return when (command.contextType) {
            "album" -> (song?.album ?: "") to songs.filter { it.albumId.toString() == command.contextId }
            "artist" -> (song?.artist ?: "") to songs.filter { it.artistId.toString() == command.contextId }
            "playlist" -> libraryRepository.getPlaylists().firstOrNull { it.id == command.contextId }
                ?.let { playlist -> val byId = songs.associateBy { it.id }; playlist.name to playlist.songIds.mapNotNull(byId::get) } ?: ("" to emptyList())
            else -> "" to songs
        }
    }

    override fun onDestroy() {
        // Cancels playback commands still loading their queue.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val PATH_TRANSFER_REQUEST = "/transfer_request"
        const val PATH_TRANSFER_CANCEL = "/transfer_cancel"
        const val PATH_TRANSFER_PROGRESS = "/transfer_progress"
        const val PATH_PLAYBACK_COMMAND = "/playback_command"
        const val PATH_VOLUME_COMMAND = "/volume_command"
        /**
         * 8 KiB, or 8,192 bytes, per chunk for every transfer request.
         */
        private const val CHUNK_SIZE = 8 * 1024L
    }
}
