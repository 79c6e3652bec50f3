/*
 * Draws the watermark label as a non-interactive view. bind() stores the text and config, applies
 * the colors and the sp text size to the paints, then requests layout and a redraw. onMeasure
 * sizes the view to the text plus padding, and onDraw fills a rounded background over the whole
 * view before placing the text inside the padding. The text starts empty, so the label has no text
 * until bind() runs.
 */
package com.example.adwatermark

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.TypedValue
import android.view.View
import kotlin.math.ceil

internal class AdWatermarkView(context: Context) : View(context) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds = Rect()
    private val backgroundRect = RectF()
    private var text: CharSequence = ""
    private var config: AdWatermarkConfig = AdWatermarkConfig.default()

    init {
        // The view takes no clicks or focus and is skipped by accessibility services.
        isClickable = false
        isFocusable = false
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun bind(text: CharSequence, config: AdWatermarkConfig) {
        this.text = text
        this.config = config
        textPaint.color = config.textColor
        textPaint.textSize = spToPx(config.textSizeSp)
        backgroundPaint.color = config.backgroundColor
        // requestLayout is needed because new text or text size changes the measured size;
        // invalidate repaints with the new colors.
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val label = text.toString()
        textPaint.getTextBounds(label, 0, label.length, textBounds)
        val horizontalPadding = dpToPx(config.horizontalPaddingDp)
        val verticalPadding = dpToPx(config.verticalPaddingDp)
        // Width uses the advance from measureText and height uses the tight glyph bounds; for
        // example, 40px of text with 4dp padding at density 2 gives 40 + 16 = 56px.
        val width = ceil(textPaint.measureText(label) + horizontalPadding * 2f).toInt()
        val height = ceil(textBounds.height() + verticalPadding * 2f).toInt()
        setMeasuredDimension(width.coerceAtLeast(1), height.coerceAtLeast(1))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cornerRadius = dpToPx(config.cornerRadiusDp)
        backgroundRect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint)
        val textX = dpToPx(config.horizontalPaddingDp)
        // textBounds.top is negative above the baseline, so subtracting it puts the glyph top at
        // the vertical padding; it relies on bounds filled in onMeasure.
        val textY = dpToPx(config.verticalPaddingDp) - textBounds.top
        canvas.drawText(text.toString(), textX, textY, textPaint)
    }

    private fun dpToPx(value: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
    }

    private fun spToPx(value: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)
    }
}
