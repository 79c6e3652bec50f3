/*
 * Pauses or resumes the two players by action code. -2 pauses both and records whether
 * DeviceQuirks forces a fallback. -1 pauses both, clears the flag and releases the transition. 1
 * resumes only while a transition is pending. Other codes do nothing.
 */
package unnamed

suspend fun DualPlayerEngine.transition(action: Int) {
    when (action) {
        -2 -> {
            AppLogger.LogFactory.getLogger("TransitionDebug")
            val p2 = playerB

            // State is read before playWhenReady is cleared below, because pausing would change
            // these values; a missing player B counts as not playing.
            val isPlayingA = playerA.playWhenReady
            val isActuallyPlayingA = playerA.isPlaying
            val isCrossfadeActive = isCrossfading()
            val isPlayingB = p2?.playWhenReady ?: false
            val isActuallyPlayingB = p2?.isPlaying ?: false

            setTransitionActive(DeviceQuirks.shouldForceFallback(
                isPlayingA, isActuallyPlayingA, isCrossfadeActive, isPlayingB, isActuallyPlayingB
            ))

            playerA.playWhenReady = false
            p2?.playWhenReady = false
        }
        -1 -> {
            AppLogger.LogFactory.getLogger("TransitionDebug")
            setTransitionActive(false)
            playerA.playWhenReady = false
            playerB?.playWhenReady = false
            releaseTransition()
        }
        1 -> {
            AppLogger.LogFactory.getLogger("TransitionDebug")
            if (isTransitionPending()) {
                setTransitionActive(false)
                playerA.playWhenReady = true
                // Player B resumes only if a crossfade is active, so outside a crossfade A resumes
                // alone.
                if (isCrossfading()) {
                    playerB?.playWhenReady = true
                }
            }
        }
    }
}
