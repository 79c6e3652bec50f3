/*
 * Logs a soft-recovery warning, requests receiver status, calls recoverSoftly on the controller
 * when one exists, then requests status again after 750 ms.
 */
package unnamed

import android.util.Log
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import kotlinx.coroutines.delay

suspend fun bufferingRecovery(
    songId: String,
    position: Long,
    client: RemoteMediaClient,
    playback: CastPlaybackController
) {
    Log.w(
        "PX_CAST_BUFFERING",
        "soft_recovery songId=$songId pos=$position"
    )

    client.requestStatus()
    castState(playback).controller()?.recoverSoftly()
    delay(750)
    client.requestStatus()
}
