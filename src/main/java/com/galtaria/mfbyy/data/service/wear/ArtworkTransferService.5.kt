package com.galtaria.mfbyy.data.service.wear

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import unnamed.AudioSourceResolver
import unnamed.CacheStore
import unnamed.ChannelProvider
import unnamed.ClientProvider
import unnamed.Clock
import unnamed.LocalFileResolver
import unnamed.Logger
import unnamed.SongIdEncoder
import unnamed.SongRepository
import unnamed.TransferCancellations
import unnamed.TransferMetadata
import unnamed.TransferNotifier
import unnamed.TransferStateStore

class ArtworkTransferService(
    private val audioSource: AudioSourceResolver,
    private val localFileResolver: LocalFileResolver,
    private val cacheStore: CacheStore,
    private val dataStore: TransferStateStore,
    private val notifier: TransferNotifier,
    private val dispatcher: SongRepository,
    private val driveClient: TransferCancellations,
    private val contentResolver: ClientProvider,
    private val httpClient: OkHttpClient,
    private val clock: Clock,
    private val channelProvider: ChannelProvider,
    private val messageClient: ClientProvider,
    private val channelClient: ClientProvider,
    private val scope: CoroutineScope,
    private val json: Json,
) {
    private val activeTransfers = ConcurrentHashMap<String, Any>()
    private val transferRequests = ConcurrentHashMap<String, Any>()

    suspend fun transferSong(
        nodeId: String,
        requestId: String,
        songId: String,
        mode: String,
        chunkSize: Long,
        requestCachedArtwork: Boolean,
    ) {
        // Kept outside the try so the catch block can close a source that is still open; each path
        // that closes it sets it back to null so it is never closed twice.
        var resolved: ResolvedAudioSource? = null
        try {
            val song = dispatcher.fetchSong(SongIdEncoder.encodeId(songId)).first().firstOrNull()
            if (song == null) {
                sendTransferFailure(nodeId, requestId, songId, "Song not found")
                return
            }

            // Checked before any source is opened, so a rejected request never holds a stream.
            if (mode == "save_to_library" && !isStreamable(song)) {
                sendTransferFailure(nodeId, requestId, song.id,
                    "Song must be downloaded locally on phone before saving to watch")
                return
            }

            // Any mode other than "temporary_playback" opens the source as non-temporary.
            val isTemporary = mode == "temporary_playback"
            resolved = openSource(song, isTemporary)
            if (resolved == null) {
                val msg = if (isTemporary) "Cannot stream audio source to watch"
                else "Cannot read audio file"
                sendTransferFailure(nodeId, requestId, song.id, msg)
                return
            }
            val source = resolved
            val totalBytes = source.fileSize

            val albumColor = getAlbumColor(song)
            val extras = loadSongExtras(song)
            val albumArtBytes = loadArtworkBytes(song)

            // The transfer is recorded before the first cancellation check, so a cancelled request
            // still has a state entry.
            dataStore.startTransfer(requestId, song.id, song.title, totalBytes)
            if (driveClient.isCancelled(requestId)) {
                // Cancellation is reported with zero bytes sent.
                sendTransferProgress(nodeId, requestId, song.id, 0L, totalBytes, "cancelled")
                runCatching { source.close() }
                resolved = null
                return
            }

            // Send metadata
            val metadata = TransferMetadata(
                requestId, song.id, song.title, song.displayArtist, song.album, song.albumId,
                song.duration, song.mimeType ?: "audio/mpeg", totalBytes, song.bitrate ?: 0,
                song.sampleRate ?: 0, song.isFavorite, albumColor, extras, mode, chunkSize,
                requestCachedArtwork,
            )
            val metadataJson = json.encodeToString(TransferMetadata.serializer(), metadata)
            wearMessageClient().sendMessage(nodeId, "/transfer_metadata", metadataJson.toByteArray(Charsets.UTF_8))
                .await()
            // The pause gives a reply to the metadata time to reach the state store before it is
            // read below.
            delay(250)

            // A watch that already holds the song reports it as a failed transfer; stop without streaming
            val state = dataStore.transferStates.value[requestId]
            if (state != null && state.status == "failed" && state.errorMessage == "Song is already on watch") {
                runCatching { source.close() }
                resolved = null
                return
            }

            if (albumArtBytes != null) {
                // A failed artwork write is only logged; the audio is still sent.
                runCatching { writeArtworkToChannel(nodeId, requestId, song.id, albumArtBytes) }
                    .exceptionOrNull()
                    ?.let {
                        Logger.tag("PhoneDirectTransfer")
                            .warn(it, "Artwork transfer failed for songId=%s", song.id)
                    }
            }

            // Checked again because sending metadata and artwork takes time, and a cancel may have
            // come in meanwhile.
            if (driveClient.isCancelled(requestId)) {
                sendTransferProgress(nodeId, requestId, song.id, 0L, totalBytes, "cancelled")
                runCatching { source.close() }
                resolved = null
                return
            }

            transferAudio(nodeId, requestId, song.id, source.inputStream, totalBytes)
            runCatching { source.close() }
            resolved = null
        } catch (e: Exception) {
            Logger.tag("PhoneDirectTransfer").error(e, "Direct transfer failed for songId=%s", songId)
            // Uses the raw songId because song may not have been loaded; both byte counts are
            // reported as zero.
            sendTransferProgress(nodeId, requestId, songId, 0L, 0L, "failed", e.message)
            runCatching { resolved?.close() }
        }
    }
}
