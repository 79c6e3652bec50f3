package com.galtaria.mfbyy.data.service.wear

import com.google.android.gms.wearable.MessageEvent
import kotlinx.serialization.json.Json
import unnamed.TransferCancellations
import unnamed.TransferManager
import unnamed.WearTransferProgress
import unnamed.WearTransferRequest

/** Takes the watch's messages: a song transfer request, its cancellation, and the watch's own progress replies. */
class WearCommandReceiver : Hilt_WearCommandReceiver() {
    lateinit var artworkTransferService: ArtworkTransferService
    lateinit var transferCancellations: TransferCancellations
    lateinit var transferManager: TransferManager
    lateinit var json: Json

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
        }
    }

    companion object {
        const val PATH_TRANSFER_REQUEST = "/transfer_request"
        const val PATH_TRANSFER_CANCEL = "/transfer_cancel"
        const val PATH_TRANSFER_PROGRESS = "/transfer_progress"
        private const val CHUNK_SIZE = 8 * 1024L
    }
}
