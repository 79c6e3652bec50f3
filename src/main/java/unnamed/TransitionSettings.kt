/*
 * Defaults: OVERLAP mode, 2000 ms duration, S_CURVE for both curveIn and curveOut.
 */
package unnamed

data class TransitionSettings(
    val mode: TransitionMode = TransitionMode.OVERLAP,
    val durationMs: Int = 2000,
    val curveIn: TransitionCurve = TransitionCurve.S_CURVE,
    val curveOut: TransitionCurve = TransitionCurve.S_CURVE
)
