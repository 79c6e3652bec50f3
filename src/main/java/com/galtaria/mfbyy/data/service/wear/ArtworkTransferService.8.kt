package com.galtaria.mfbyy.data.service.wear

import java.io.Closeable
import java.io.InputStream
import unnamed.DriveClient
import unnamed.NeteaseProxyHandler
import unnamed.SongRepository
import unnamed.WearMessageClient

class ArtworkTransferService(
    private val songRepository: SongRepository,
    private val wearMessageClient: WearMessageClient,
    private val driveClient: DriveClient,
    private val neteaseMusicProxy: NeteaseProxyHandler
) {
    companion object

    /**
     * Closing releases only one resource: a given closeable replaces closing the stream directly,
     * so it must also close that stream.
     */
    data class OpenedSongSource(
        val inputStream: InputStream,
        val fileSize: Long,
        val closeable: Closeable? = null
    ) : Closeable {
        // Closes the owning resource when one is given, otherwise the stream itself.
        override fun close() {
            closeable?.close() ?: inputStream.close()
        }
    }
}
