// Stand-in for the smooth-corner shape library (not served by any registry here): its shapes drawn as plain rounded corners.
package unnamed

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

/** The screens' card and field shape: corners of the given radius (the smoothing library is not in the build, so [smoothness] is plain rounding). */
object ShapeFactory {
    @Suppress("UNUSED_PARAMETER")
    fun create(radius: Dp, smoothness: Int): RoundedCornerShape = RoundedCornerShape(radius)
}

/** The smoothing library's shape with a radius and a smoothing percent per corner, drawn as plain rounding. */
@Suppress("UNUSED_PARAMETER", "FunctionName")
fun RoundedShape(topStart: Dp, topStartSmoothing: Int, topEnd: Dp, topEndSmoothing: Int, bottomEnd: Dp, bottomEndSmoothing: Int, bottomStart: Dp, bottomStartSmoothing: Int): RoundedCornerShape =
    RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart)
