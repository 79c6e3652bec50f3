/*
 * A seek bar that draws its own track: a faint flat line for the part still to come, the played
 * part as a sine wave, and a round thumb at the progress point. A looping ValueAnimator moves the
 * wave's phase and redraws the view each frame, so the wave appears to travel. The animator runs
 * only while playing is on and the view is attached, and setPlaying, onAttachedToWindow and
 * onDetachedFromWindow start and cancel it. setColors stores the colours and applies them on the
 * next draw.
 */
package com.galtaria.mfbyy.presentation.screens

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import kotlin.math.sin

class WavySeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatSeekBar(context, attrs) {
    private val activePaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = dp(5f)
            strokeCap = Paint.Cap.ROUND
        }
    private val inactivePaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = dp(5f)
            strokeCap = Paint.Cap.ROUND
        }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private var activeColor = Color.WHITE
    /**
     * ARGB value: white with a low alpha, so the part still to come shows as a faint track.
     */
    private var inactiveColor = 0x44_FF_FF_FF
    private var playing = false
    private var phase = 0f
    /**
     * Phase goes from 0 to 2π every 900 ms and repeats, so the wave moves one full period per
     * cycle.
     */
    private val animator =
        ValueAnimator.ofFloat(0f, (Math.PI * 2).toFloat())
            .apply {
                duration = 900L
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    phase = it.animatedValue as Float
                    invalidate()
                }
            }

    init {
        // Without the default track and thumb, only the drawing in onDraw shows; the 8dp side
        // padding leaves room for the 8dp thumb radius at both ends.
        progressDrawable = null
        thumb = null
        setPadding(dp(8f).toInt(), 0, dp(8f).toInt(), 0)
    }

    fun setColors(active: Int, inactive: Int) {
        activeColor = active
        inactiveColor = inactive
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This resumes the wave if setPlaying(true) was called while the view was detached.
        if (playing) animator.start()
    }

    override fun onDetachedFromWindow() {
        // This stops redraws while the view is off screen; onAttachedToWindow starts the animator
        // again if playing is still true.
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val centerY = height / 2f
        // The range is at least 1, so max == min cannot divide by zero; with min 0, max 100 and
        // progress 25 the fraction is 0.25 and the thumb sits a quarter of the way along.
        val range = (max - min).coerceAtLeast(1)
        val progressFraction = ((progress - min).toFloat() / range).coerceIn(0f, 1f)
        val progressX = left + (right - left) * progressFraction
        val waveLength = dp(18f)
        // An amplitude of zero gives a flat line while the bar is paused or being dragged.
        val amplitude = if (playing && !isPressed) dp(4f) else 0f

        activePaint.color = activeColor
        inactivePaint.color = inactiveColor
        thumbPaint.color = activeColor

        canvas.drawLine(progressX, centerY, right, centerY, inactivePaint)
        path.reset()
        // The played part is drawn as a sine wave; it stays flat while paused or pressed
        var x = left
        // The loop steps 2px at a time, so the last point can stop up to 2px short of progressX;
        // one sine period spans 18dp.
        while (x <= progressX) {
            val wave =
                sin(2.0 * Math.PI * (x - left) / waveLength + phase)
                    .toFloat() * amplitude
            val y = centerY + wave
            // x starts exactly at left, so the first pass always begins the path with moveTo.
            if (x == left) {
                path.moveTo(x, y)
            } else {
                path.lineTo(x, y)
            }
            x += 2f
        }
        canvas.drawPath(path, activePaint)
        // The thumb is drawn last, so it covers both track ends where they meet.
        canvas.drawCircle(progressX, centerY, dp(8f), thumbPaint)
    }

    fun setPlaying(value: Boolean) {
        playing = value
        if (isAttachedToWindow) {
            when {
                // The isRunning check keeps repeated true calls from restarting the animation and
                // resetting the phase.
                value && !animator.isRunning -> animator.start()
                !value -> animator.cancel()
            }
        }
        invalidate()
    }

    /**
     * This converts dp to pixels with the screen density; at density 2, dp(8f) is 16px.
     */
    private fun dp(value: Float): Float = value * resources.displayMetrics.density
}
