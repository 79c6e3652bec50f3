/*
 * A Painter that cross-fades from startPainter to endPainter over durationMillis, timed by
 * SystemClock uptime from its first draw. Each draw computes progress, draws the start layer and
 * then the end layer, each scaled by contentScale and centered, and bumps a state counter to ask
 * for another frame. Once progress reaches 1 it drops startPainter and from then on draws only
 * endPainter. alpha and colorFilter arrive through Painter's apply hooks as Compose state and
 * apply to both layers.
 */
package unnamed

import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.times

internal class CrossfadePainter(
    var startPainter: Painter?,
    val endPainter: Painter?,
    val contentScale: ContentScale,
    val durationMillis: Int,
    val reverse: Boolean,
    val includeSingleSize: Boolean
) : Painter() {

    /**
     * Only changed by the increment in onDraw while the fade runs; its value is not used for
     * drawing.
     */
    var frameCount by mutableIntStateOf(0)
    /**
     * A plain field, not Compose state: once set to true nothing in this class clears it, and
     * every later draw takes the end-only branch.
     */
    var finished = false
    /**
     * -1 means no frame has been drawn yet; onDraw replaces it with the first frame's uptime, and
     * progress is measured from that value.
     */
    var startTime = -1L
    /**
     * The overall opacity, which caps both layers: it multiplies the fade progress and is the full
     * value the end layer draws with once finished.
     */
    var alpha by mutableFloatStateOf(1f)
    private var colorFilter by mutableStateOf<ColorFilter?>(null)

    /**
     * Returning true means Painter leaves alpha to this class, which folds it into each layer's
     * alpha in onDraw.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    override val intrinsicSize: Size
        get() = computeIntrinsicSize()

    /**
     * A null painter counts as Size.Zero, which is specified. Example: start 100x50 and end 80x120
     * give 100x120. After the fade ends startPainter is null, so an end size that is specified is
     * returned unchanged.
     */
    fun computeIntrinsicSize(): Size {
        val startSize = startPainter?.intrinsicSize ?: Size.Zero
        val endSize = endPainter?.intrinsicSize ?: Size.Zero
        val hasStartSize = startSize != Size.Unspecified
        val hasEndSize = endSize != Size.Unspecified
        return when {
            hasStartSize && hasEndSize -> {
                val maxWidth = maxOf(startSize.width, endSize.width)
                val maxHeight = maxOf(startSize.height, endSize.height)
                Size(maxWidth, maxHeight)
            }

            // With exactly one side specified, its size is reported only when includeSingleSize is
            // set; otherwise the result is Unspecified.
            includeSingleSize && hasStartSize -> startSize
            includeSingleSize && hasEndSize -> endSize
            else -> Size.Unspecified
        }
    }

    /**
     * Falls back to dstSize when either size is unspecified or empty. Example: a Fit scale with
     * src 200x100 and dst 100x100 gives a factor of 0.5, so the result is 100x50.
     */
    fun computeScaledSize(srcSize: Size, dstSize: Size): Size {
        if (srcSize == Size.Unspecified) {
            return dstSize
        }
        if (srcSize.isEmpty()) {
            return dstSize
        }
        if (dstSize == Size.Unspecified) {
            return dstSize
        }
        if (dstSize.isEmpty()) {
            return dstSize
        }
        return srcSize * contentScale.computeScaleFactor(srcSize, dstSize)
    }

    // Draws the painter scaled by contentScale and centered in the draw area.
    fun DrawScope.drawPainter(
        painter: Painter?,
        alpha: Float
    ) {
        if (painter == null) return
        if (alpha <= 0f) return
        val dstSize = size
        val srcSize = painter.intrinsicSize
        val scaledSize = computeScaledSize(srcSize, dstSize)

        // Here scaledSize equals dstSize, so there is nothing to center.
        if (dstSize == Size.Unspecified || dstSize.isEmpty()) {
            with(painter) { draw(scaledSize, alpha, colorFilter) }
            return
        }
        val offsetX = (dstSize.width - scaledSize.width) / 2f
        val offsetY = (dstSize.height - scaledSize.height) / 2f
        // The offsets are negative when the scaled size is larger than the area, as with a crop,
        // and the inset then grows the bounds. The opposite inset after the draw restores the
        // transform for the next layer.
        drawContext.transform.inset(offsetX, offsetY, offsetX, offsetY)
        with(painter) { draw(scaledSize, alpha, colorFilter) }
        drawContext.transform.inset(-offsetX, -offsetY, -offsetX, -offsetY)
    }

    override fun DrawScope.onDraw() {
        if (finished) {
            drawPainter(endPainter, alpha)
            return
        }
        val now = SystemClock.uptimeMillis()
        // Latching the start time on the first draw means the fade starts when the painter is
        // first drawn, not when it is created.
        if (startTime == -1L) startTime = now

        // Example: durationMillis 300 and 150 ms elapsed give 0.5; with alpha 1 the end layer
        // draws at 0.5.
        val progress = CapacityMath.clamp((now - startTime).toFloat() / durationMillis, 0f, 1f)

        val currentAlpha = alpha * progress
        // With reverse set, the start layer fades out as the end layer fades in. Otherwise the
        // start layer stays at full alpha under the end layer.
        val startAlpha = if (reverse) alpha - currentAlpha else alpha

        finished = progress >= 1f

        drawPainter(startPainter, startAlpha)
        drawPainter(endPainter, currentAlpha)

        if (finished) {
            // Releasing the start painter after the last blended frame leaves only endPainter for
            // the finished branch and for intrinsicSize.
            startPainter = null
        } else {
            // Changing the state schedules the next frame.
            frameCount++
        }
    }
}
