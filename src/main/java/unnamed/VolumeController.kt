/*
 * Sets the player volume per track from loudness data found through a file path stored in the
 * media item's extras, and uses the user's target volume for tracks without one. Track changes go
 * through startVolumeFade, which cancels the previous job, takes a new request id, loads loudness
 * info on the IO dispatcher and applies the result only if that request and media id are still
 * current. While a remote player is active, the computed value is held in pendingVolume until
 * applyPendingVolume runs. currentVolume records the last value set here, so onUserVolumeChanged
 * can ignore the player's echo of it.
 */
package unnamed

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.ranges.coerceIn as clamp

/**
 * 根据外部音频文件携带的响度信息调整播放音量。
 */
class VolumeController(
    private val playerHolder: PlayerHolder,
    private val volumeCalculator: VolumeCalculator,
    private val scope: CoroutineScope,
    private val mediaItemProvider: () -> MediaItem?
) {
    private var externalFilesEnabled = false
    private var fadeJob: Job? = null
    private var targetVolume = 1f
    /**
     * Last volume written by setPlayerVolume. It is cleared on the next user callback, so only the
     * first matching echo is ignored.
     */
    private var currentVolume: Float? = null
    /**
     * Last volume computed for an external file during local playback. It is reused as the start
     * volume of the next fade and by restoreSavedVolume.
     */
    private var savedVolume: Float? = null
    /**
     * Volume computed while remote playback was active, kept until applyPendingVolume consumes it.
     */
    private var pendingVolume: Float? = null
    private var lastMediaId: String? = null
    private var loudnessNormalize = false

    /**
     * Incremented by every startVolumeFade call. A launched job compares its own id with this
     * value and drops its result if a later call has happened.
     */
    private var playRequestId = 0L
    //常量
    companion object {
        /**
         * Tolerance for comparing a reported volume with currentVolume.
         */
        private const val VOLUME_EPSILON = 0.001f
    }

    fun setExternalFilesEnabled(enable: Boolean) {
        externalFilesEnabled = enable
    }

    fun setLoudnessNormalize(enable: Boolean) {
        loudnessNormalize = enable
    }

    /** Switches ReplayGain as a whole: the files' gain and the loudness normalising (PlayerFlagCollector). */
    fun setEnabled(enable: Boolean) {
        setExternalFilesEnabled(enable)
        setLoudnessNormalize(enable)
    }

    fun setTargetVolume(value: Float) {
        // Out-of-range values are clamped, for example 1.4 becomes 1.0 and -0.2 becomes 0.0.
        targetVolume = value.clamp(0.0f, 1.0f)
    }

    fun syncVolumeWithPlayer(player: Player) {
        val item = player.currentMediaItem
        val fileVolume = calculateVolumeForFile(item)
        if (fileVolume != null) {
            // The holder's value is set only when a per-file volume can be computed;
            // startVolumeFade still runs and applies the volume asynchronously.
            playerHolder.currentVolume = fileVolume
        }
        startVolumeFade(item)
    }
    /**
     * 响应用户手动调节音量，应用用户手动调节后的音量
     */
    fun onUserVolumeChanged(volume: Float) {
        // During remote playback, user changes leave targetVolume untouched.
        if (playerHolder.isRemoteActive) return
        val current = currentVolume
        // 与最近一次设置给播放器的音量相同，说明是自身设置引起的回调
        if (current != null && abs(current - volume) < VOLUME_EPSILON) {
            currentVolume = null
            return
        }
        currentVolume = null
        // A genuine user change becomes the target used for tracks without loudness data.
        targetVolume = volume.clamp(0.0f, 1.0f)
    }

    fun onMediaItemChanged(mediaItem: MediaItem?) {
        if(mediaItem == null || mediaItem.mediaId == null) return
        // Re-selecting the item whose volume was last applied locally restores savedVolume without
        // loading loudness info again.
        if (externalFilesEnabled && mediaItem.mediaId == lastMediaId) {
            restoreSavedVolume(playerHolder.player)
            return
        }
        startVolumeFade(mediaItem)
    }

    fun applyPendingVolume() {
        val player = playerHolder.player
        val volume = pendingVolume
        pendingVolume = null
        // With per-file gain off, any pending value is dropped and the target volume is applied.
        if(!externalFilesEnabled){
            setPlayerVolume(player, targetVolume)
            AppLogger.getLogger("MusicService_PixelPlay")
            return
        }
        if (volume != null) {
            savedVolume = volume
            setPlayerVolume(player, volume)
            AppLogger.getLogger("MusicService_PixelPlay")
            return
        }
        // With nothing cached, the volume is recomputed for the current item.
        startVolumeFade(mediaItemProvider())
        AppLogger.getLogger("MusicService_PixelPlay")
    }

    fun restoreSavedVolume(player: Player) {
        if (playerHolder.isRemoteActive) return
        savedVolume?.let { setPlayerVolume(player, it) }
    }

    private fun calculateVolumeForFile(item: MediaItem?) : Float? {
        // Null means no per-file volume applies.
        if (!externalFilesEnabled || item == null) return null
        val filePath = item.mediaMetadata.extras?.getString("com.mrl.htyybfq.external.FILE_PATH")
        // 非外部文件无需计算响度
        if (filePath == null || StringUtils.isEmpty(filePath)) return null
        val loudnessInfo = volumeCalculator.findLoudnessInfo(filePath) ?: return null
        // Computed synchronously on the caller's thread, unlike the background loading in
        // loadFileInfo.
        return volumeCalculator.calculateVolume(loudnessInfo, loudnessNormalize)
    }

    fun loadFileInfo(item: MediaItem?) {
        if (!externalFilesEnabled || item == null) return
        val filePath = item.mediaMetadata.extras?.getString("com.mrl.htyybfq.external.FILE_PATH")
        if (filePath == null || StringUtils.isEmpty(filePath)) {
            return;
        }
        // Preloads loudness info off the calling thread; the result is not used here.
        scope.launch(Dispatchers.IO) {
            volumeCalculator.loadFileInfo(filePath)
        }
    }


    private fun setPlayerVolume(player: Player, volume: Float) {
        val clamped = volume.clamp(0.0f, 1.0f)
        // Recording the value before assigning it lets onUserVolumeChanged recognise the callback
        // that follows.
        currentVolume = clamped
        player.volume = clamped
    }

    fun cancelFade() {
        fadeJob?.cancel()
    }

    fun startVolumeFade(mediaItem: MediaItem?) {
        fadeJob?.cancel()
        // The id is incremented before the null check, so even a null item invalidates a running
        // job.
        val requestId = ++playRequestId
        if (mediaItem == null) return
        if(!externalFilesEnabled){
            //没启用外部文件音量修正的，切换歌曲也不fade
            pendingVolume = null
            if (!playerHolder.isRemoteActive) {
                setPlayerVolume(playerHolder.player, targetVolume)
            }
            return
        }
        val targetId = mediaItem.mediaId
        val deviceInfo = mediaItem.mediaMetadata.extras
        val filePath = deviceInfo?.getString("com.mrl.htyybfq.external.FILE_PATH")
        if (filePath == null || StringUtils.isEmpty(filePath)) {
            // 播放的非外部音频文件，无需音量控制
            AppLogger.getLogger("MusicService_PixelPlay")
            if (!playerHolder.isRemoteActive) {
                setPlayerVolume(playerHolder.player, targetVolume)
            }
            return
        }
        // The previous track's saved volume is set at once, and the job later replaces it with the
        // new value in one step.
        val startVolume = savedVolume
        // Captured now, so toggling normalisation during loading does not change this request's
        // calculation.
        val isLoudnessNormalize = loudnessNormalize
        if (!playerHolder.isRemoteActive) {
            startVolume?.let { setPlayerVolume(playerHolder.player, it) }
        }
        fadeJob = scope.launch {
            val loudnessInfo = withContext(Dispatchers.IO) {
                volumeCalculator.loadFileInfo(filePath)
            }

            val currentRequestId = playRequestId
            // 检查请求是否还有效
            if (requestId != currentRequestId) return@launch

            // 二次校验：确保从 IO 返回后，歌曲 ID 依然没变
            // 如果在读取文件期间切歌了，这里通过 mediaItemProvider 拿到的 current item 就对不上了
            val currentItem = mediaItemProvider()
            if (currentItem?.mediaId != targetId) {
                // 加载期间已切歌，放弃本次结果
                AppLogger.getLogger("MusicService_PixelPlay")
                return@launch
            }

            val newVolume = volumeCalculator.calculateVolume(loudnessInfo, isLoudnessNormalize)

            // The local player is not touched, and savedVolume and lastMediaId keep their earlier
            // values.
            if (playerHolder.isRemoteActive) {
                // 如果是远程设备播放，一律使用pendingVolume以缓存为后面的播放应用
                pendingVolume = newVolume
                playerHolder.currentVolume = newVolume
                AppLogger.getLogger("MusicService_PixelPlay")
                return@launch
            }
            pendingVolume = null
            playerHolder.currentVolume = null
            savedVolume = newVolume
            // Recorded only on local success, which enables the shortcut in onMediaItemChanged.
            lastMediaId = targetId
            setPlayerVolume(playerHolder.player, newVolume)
            AppLogger.getLogger("MusicService_PixelPlay")
        }
    }

}
