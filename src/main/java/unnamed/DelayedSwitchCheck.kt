/*
 * Schedules one retry of a queue load: after a 450 ms pause it hands every argument unchanged to
 * CastLoadQueueContinuation.retryQueueLoad.
 */
package unnamed

import com.google.android.gms.cast.framework.CastSession
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.service.http.CastAccessPolicy
import kotlinx.coroutines.delay

// Retries the queue load after a short pause if the same session is still active and not connecting
suspend fun delayedSwitchCheck(
    byteCounter: ByteCounter,
    controller: CastController,
    songs: List<Song>,
    index: Int,
    position: Long,
    attempt: Int,
    streamUrl: String,
    policy: CastAccessPolicy,
    playWhenReady: Boolean,
    playback: CastPlaybackController,
    session: CastSession
){
    delay(450)
    // The === identity check means any newer session object cancels the retry, and a connecting
    // state skips it; in both cases the retry is dropped, not postponed.
    if (castState(playback).sessionFlow().value === session && !castState(playback).connectingFlow().value) {
        CastLoadQueueContinuation.retryQueueLoad(
            byteCounter,
            controller,
            songs,
            index,
            position,
            attempt,
            streamUrl,
            policy,
            playWhenReady,
            playback,
            session
        )
    }
}
