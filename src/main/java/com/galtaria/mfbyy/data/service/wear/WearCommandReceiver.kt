package com.galtaria.mfbyy.data.service.wear

import android.content.ComponentName
import android.media.AudioManager
import androidx.core.content.ContextCompat
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.galtaria.mfbyy.data.service.MusicService
import com.google.android.gms.wearable.MessageEvent
import kotlinx.serialization.json.Json
import unnamed.PlayerController
import unnamed.TransferCancellations
import unnamed.TransferManager
import unnamed.WearPlaybackCommand
import unnamed.WearTransferProgress
import unnamed.WearTransferRequest
import unnamed.WearVolumeCommand

/**
 * Takes the watch's messages: a song transfer request, its cancellation, the watch's own progress replies,
 * and its playback commands (carried to MusicService's session) and volume commands.
 */
class WearCommandReceiver : Hilt_WearCommandReceiver() {
    lateinit var artworkTransferService: ArtworkTransferService
    lateinit var transferCancellations: TransferCancellations
    lateinit var transferManager: TransferManager
    lateinit var json: Json
    lateinit var playerController: PlayerController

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
            PATH_PLAYBACK_COMMAND -> {
                val command = json.decodeFromString(WearPlaybackCommand.serializer(), payload)
                val future = MediaController.Builder(this, SessionToken(this, ComponentName(this, MusicService::class.java))).buildAsync()
                future.addListener({
                    val controller = future.get()
                    when (command.action) {
                        "play" -> controller.play()
                        "pause" -> controller.pause()
                        "next" -> controller.seekToNext()
                        "previous" -> controller.seekToPrevious()
                        // Shuffle shows as the app's shuffled queue (PlayerController) or the player's own; switching the player's
                        // own is what the player screens take as a switch of the queue's.
                        "shuffle" -> if (command.targetEnabled != (playerController.playbackStateFlow.value.shuffleModeEnabled || controller.shuffleModeEnabled)) {
                            controller.shuffleModeEnabled = !controller.shuffleModeEnabled
                        }
                        "play_queue_item" -> command.queueIndex?.let { controller.seekToDefaultPosition(it); controller.play() }
                    }
                    controller.release()
                }, ContextCompat.getMainExecutor(this))
            }
            PATH_VOLUME_COMMAND -> {
                val command = json.decodeFromString(WearVolumeCommand.serializer(), payload)
                val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
                if (command.value != null) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, command.value, 0)
                else audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    if (command.direction == "up") AudioManager.ADJUST_RAISE else AudioManager.ADJUST_LOWER, 0)
            }
        }
    }

    companion object {
        const val PATH_TRANSFER_REQUEST = "/transfer_request"
        const val PATH_TRANSFER_CANCEL = "/transfer_cancel"
        const val PATH_TRANSFER_PROGRESS = "/transfer_progress"
        const val PATH_PLAYBACK_COMMAND = "/playback_command"
        const val PATH_VOLUME_COMMAND = "/volume_command"
        private const val CHUNK_SIZE = 8 * 1024L
    }
}
