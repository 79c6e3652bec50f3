/*
 * Forwards a single tick call to the given playback controller.
 */
package unnamed

suspend fun playbackTicker(playback: CastPlaybackController){
    playback.tick()
}
