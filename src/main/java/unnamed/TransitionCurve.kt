package unnamed

import kotlin.math.PI
import kotlin.math.cos

/** The shape of a fade: the gain at fraction [t] (0..1) of its way in. */
enum class TransitionCurve {
    S_CURVE;

    fun gain(t: Float): Float = ((1 - cos(PI * t.coerceIn(0f, 1f))) / 2).toFloat()
}
