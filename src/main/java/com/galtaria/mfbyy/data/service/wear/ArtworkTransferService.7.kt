package com.galtaria.mfbyy.data.service.wear

import java.io.InputStream
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import unnamed.TransferCancellations
import timber.log.Timber as rQXCgP335a

class ArtworkTransferService(
    private val pendingTransfers: TransferCancellations,
) {

    /**
     * 传输单个音频文件到手表，通过ChannelApi二进制传输。
     * 支持取消和进度显示。
     */
    suspend fun transferAudio(
        nodeId: String,
        transferId: String,
        path: String,
        stream: InputStream,
        totalBytes: Long,
    ) {
        // 检测是否在等待期间就被取消了
        if (pendingTransfers.tryRemove(transferId)) {
            sendTransferProgress(nodeId, transferId, path, 0L, totalBytes, "cancelled")
            return
        }

        val channel = channelClient.openChannel(nodeId, "/transfer_audio").await()
        var closeChannel = true
        try {
            var transferred = 0L
            var lastReported = 0L
            var cancelled = false
            withContext(Dispatchers.IO) {
                channelClient.getOutputStream(channel).await().use { out ->
                    val pathBytes = transferId.toByteArray(java.nio.charset.StandardCharsets.UTF_8)
                    // Header is a 4-byte big-endian length, then the UTF-8 bytes of transferId.
                    // For example, a 10-byte id is sent as 00 00 00 0A followed by those 10 bytes.
                    out.write(ByteBuffer.allocate(4).putInt(pathBytes.size).array())
                    out.write(pathBytes)

                    val buffer = ByteArray(8 * 1024)
                    stream.use { input ->
                        var read: Int
                        while (input.read(buffer).also { read = it } != -1) {
                            // 每次写入前检查是否被取消
                            if (pendingTransfers.tryRemove(transferId)) {
                                cancelled = true
                                break
                            }
                            out.write(buffer, 0, read)
                            transferred += read
                            // 每64KB上报一次进度
                            if (transferred - lastReported >= 65536L) {
                                sendTransferProgress(nodeId, transferId, path, transferred, totalBytes, "transferring")
                                lastReported = transferred
                            }
                        }
                    }
                    if (!cancelled) {
                        out.flush()
                    }
                }
            }
            if (cancelled) {
                sendTransferProgress(nodeId, transferId, path, transferred, totalBytes, "cancelled")
                return
            }
            // 传输完成后不再由这里关闭通道
            closeChannel = false
            // This reports totalBytes, not the counted bytes, as transferred.
            sendTransferProgress(nodeId, transferId, path, totalBytes, totalBytes, "completed")
        } catch (e: Exception) {
            rQXCgP335a.tag("PhoneDirectTransfer").e(e, "Failed to stream file to watch")
            sendTransferProgress(nodeId, transferId, path, 0L, totalBytes, "failed", e.message)
        } finally {
            if (closeChannel) {
                // Close errors are swallowed so that pendingTransfers.remove below still runs.
                runCatching { channelClient.close(channel).await() }
            }
            pendingTransfers.remove(transferId)
        }
    }

}
