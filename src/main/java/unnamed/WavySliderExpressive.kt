/*
 * Builds a slider from a Material 3 wavy progress indicator used as the track, a thumb drawn on a
 * Canvas, and a full-size overlay that handles pointer input. The value lambda feeds three derived
 * states: a clamped fraction, a step-rounded copy of it for accessibility semantics, and a
 * smoothed cachedFraction. FractionFlowCollector writes cachedFraction from a snapshotFlow, and
 * both the indicator and the thumb read it. Pressing sets isPressed, which animates the thumb
 * shape and the wave amplitude, and restarts the smoothing effect so values snap while pressed.
 * Drags and accessibility setProgress both report through onValueChange, then through
 * onFractionChange if it is given, or otherwise onValueChangeFinished.
 */
package unnamed

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.LinearWavyProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.WavyProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import kotlin.math.round

/**
 * thumbHeight sets the resting thumb, drawn at twice its size, and thumbWidth sets the pressed
 * width (1.2 times) and the stroke of both track segments. A range whose ends are equal always
 * maps to fraction 0.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun WavySliderExpressive(
    value: () -> Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    onValueChangeFinished: (() -> Unit)? = null,
    onFractionChange: ((Float) -> Unit)? = null,
    trackColor: Color = MaterialTheme.colorScheme.primary,
    inactiveTrackColor: Color = MaterialTheme.colorScheme.surfaceVariant,
    thumbColor: Color = MaterialTheme.colorScheme.primary,
    isWaveAnimating: Boolean = true,
    isWaving: Boolean = true,
    thumbWidth: Dp = 5.dp,
    thumbHeight: Dp = 8.dp,
    trackGap: Dp = thumbHeight,
    wavelength: Dp = WavyProgressIndicatorDefaults.LinearDeterminateWavelength,
    waveAmplitude: Dp = WavyProgressIndicatorDefaults.LinearDeterminateWavelength / 2,
    trackThickness: Dp = 4.dp,
    activeTrackHeight: Dp = 24.dp,
    contentDescription: String? = null,
    accessibilityStepSnapSize: Float = 0.01f
) {

    val density = LocalDensity.current
    val thumbSizePx = with(density) { thumbWidth.toPx() }
    val trackHeightPx = with(density) { thumbHeight.toPx() }
    val trackGapPx = with(density) { trackGap.coerceAtLeast(0.dp).toPx() }
    val activeTrackHeightPx = with(density) { activeTrackHeight.toPx() }

    // One Stroke serves as both the active and the inactive track stroke, and it is rebuilt only
    // when the thumb width in pixels changes.
    val thumbStroke = remember(thumbSizePx) { Stroke(width = thumbSizePx, cap = StrokeCap.Round) }
    // For example, range 0..10 maps 2.5 to 0.25 and 12 to 1. Equal ends return 0, which avoids
    // dividing by zero.
    fun fractionOf(v: Float): Float =
        if (valueRange.endInclusive == valueRange.start) {
            0f
        } else {
            ((v - valueRange.start) / (valueRange.endInclusive - valueRange.start)).coerceIn(0f, 1f)
        }
    // value() is read inside derivedStateOf, so any snapshot state it reads updates
    // currentFraction without recomposing this function.
    val currentFraction by remember(valueRange) {
        derivedStateOf { fractionOf(value()) }
    }

    // Step stabilization: round fraction to nearest accessibility step snap
    val effectiveStepSnap = accessibilityStepSnapSize.coerceIn(0.005f, 0.25f) // clamp for safety
    // With the default snap of 0.01, fraction 0.237 becomes 24 × 0.01 = 0.24. A requested snap of
    // 0.001 is clamped up to 0.005 first.
    val stableFraction by remember(effectiveStepSnap, valueRange) {
        derivedStateOf {
            (round(currentFraction / effectiveStepSnap) * effectiveStepSnap).coerceIn(0f, 1f)
        }
    }

    val snappedValue by remember(valueRange, effectiveStepSnap) {
        derivedStateOf {
            // With range 0..10 and a step-rounded fraction of 0.24, the result is 2.4. It is used
            // only for the progressBarRangeInfo semantics.
            valueRange.start + stableFraction * (valueRange.endInclusive - valueRange.start)
        }
    }

    // Holding the callbacks as updated state lets the pointerInput and semantics lambdas call the
    // latest ones without restarting the gesture handler.
    val updateOnValueChange by rememberUpdatedState(onValueChange)
    val updateOnValueChangeFinished by rememberUpdatedState(onValueChangeFinished)
    val updateOnFractionChange by rememberUpdatedState(onFractionChange)

    var isPressed by remember { mutableStateOf(false) }
    // This runs from 0 at rest to 1 while pressed over 250 ms, and every thumb-shape interpolation
    // below is driven by it.
    val thumbInteractionState by animateFloatAsState(
        targetValue = if (isPressed) 1f else 0f,
        animationSpec = tween(250, easing = FastOutSlowInEasing),
        label = "ThumbInteractionAnim"
    )

    // The wave amplitude eases to 0, flattening the track, while pressed, while disabled, or when
    // isWaveAnimating is false.
    val amplitudeAnimationProgress by animateFloatAsState(
        targetValue = if (enabled && isWaveAnimating && !isPressed) 1f else 0f,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
        label = "amplitude"
    )

    // Interpolates from the resting thumb height to a narrower pressed thumb
    val thumbWidthDp by remember(thumbHeight, thumbWidth) {
        derivedStateOf {
            val base = thumbHeight
            val expanded = thumbWidth * 0.6f
            // With the defaults of thumbHeight 8 dp and thumbWidth 5 dp, this is 8 dp at rest and
            // 3 dp fully pressed, and 5.5 dp halfway.
            base * (1f - thumbInteractionState) + expanded * thumbInteractionState
        }
    }

    val indicatorOffsetDp by remember(thumbHeight, thumbWidth) {
        derivedStateOf {
            val locationOffset = 6.0f.dp
            // This is 6 dp at rest and grows toward thumbWidthDp + 1.2 dp when pressed, for
            // example 3 + 1.2 = 4.2 dp with the defaults.
            locationOffset + (thumbWidthDp + 1.2f.dp - locationOffset) * thumbInteractionState
        }
    }
    // Seeding with the current fraction keeps the first frame from drawing at 0. A zero timestamp
    // makes the first smoothed step use the 180 ms default.
    val cachedFraction = remember { mutableFloatStateOf(fractionOf(value())) }
    val lastFrameTimeNanos = remember { mutableLongStateOf(0L) }

    // Single coroutine to smooth real fraction changes
    LaunchedEffect(isPressed, enabled, valueRange) {
        // The effect restarts whenever isPressed, enabled or valueRange changes, building a
        // collector with the current flags, so values are smoothed only when the slider is enabled
        // and not pressed.
        snapshotFlow { currentFraction }
            .collect(FractionFlowCollector(enabled, isPressed, cachedFraction, this, lastFrameTimeNanos))
    }

    // The height is the largest of the indicator container height, twice thumbHeight, and
    // activeTrackHeight, which is 24 dp or more with the defaults.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(
                max(
                    WavyProgressIndicatorDefaults.LinearContainerHeight,
                    max(thumbHeight * 2f, activeTrackHeight)
                )
            )
            .clearAndSetSemantics {
                contentDescription?.let {
                    // A blank description is left out, not announced.
                    if (it.isNotBlank()) {
                        this.contentDescription = it
                    }
                }
                // The step-rounded value is reported instead of the raw one, so tiny changes do
                // not spam accessibility updates.
                progressBarRangeInfo = ProgressBarRangeInfo(
                    current = snappedValue,
                    range = valueRange.start..valueRange.endInclusive
                )
                if (enabled) {
                    setProgress { fraction ->
                        val snapped = fraction.coerceIn(valueRange.start, valueRange.endInclusive)
                        updateOnValueChange(snapped)
                        // Only one follow-up runs: the fraction callback when it is set, which
                        // returns Unit and so skips the elvis branch, and otherwise the finished
                        // callback.
                        updateOnFractionChange?.invoke(fractionOf(snapped)) ?: run { updateOnValueChangeFinished?.invoke() }
                        true
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {
        if (isWaving) {
            // The indicator draws the smoothed cachedFraction, not the raw value. gapSize is about
            // 6 × 2 × 1.1573 ≈ 13.9 dp at rest with full amplitude, and 4.2 × 2 = 8.4 dp when
            // pressed with amplitude 0.
            LinearWavyProgressIndicator(
                progress = { cachedFraction.floatValue },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = trackGap.coerceAtLeast(0.dp))
                    .clearAndSetSemantics {},
                color = trackColor,
                trackColor = inactiveTrackColor,
                stroke = thumbStroke,
                trackStroke = thumbStroke,
                gapSize = indicatorOffsetDp * 2f *
                    (amplitudeAnimationProgress * 0.1573f * amplitudeAnimationProgress + 1f),
                stopSize = 3.dp,
                amplitude = { progress ->
                    if (progress > 0f) {
                        // The amplitude is applied only when progress is above 0, so an empty
                        // track stays flat.
                        amplitudeAnimationProgress
                    } else {
                        0f
                    }
                },
                wavelength = wavelength,
                waveSpeed = waveAmplitude
            )
        } else {
            // The Spacer keeps the same height when the wave is off, and the Canvas below draws no
            // thumb in that case.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        max(
                            WavyProgressIndicatorDefaults.LinearContainerHeight,
                            max(thumbHeight * 2f, activeTrackHeight)
                        )
                    )
            )
        }
        Canvas(modifier = Modifier.fillMaxSize()) {
            if (!isWaving) return@Canvas
            // Thumb morphs from a round shape at rest to a tall narrow pill while pressed
            val horizontalPadding = trackGapPx.coerceIn(0f, size.width / 2f)
            val trackWidth = (size.width - horizontalPadding - horizontalPadding).coerceAtLeast(0f)
            val centerY = size.height / 2f
            val fraction = cachedFraction.floatValue
            val restSize = trackHeightPx * 2f
            // With the defaults, the thumb is 16 × 16 dp at rest and 6 dp wide by 24 dp tall when
            // fully pressed.
            val width = lerp(restSize, 1.2f * thumbSizePx, thumbInteractionState)
            val height = lerp(restSize, activeTrackHeightPx, thumbInteractionState)
            val radius = width / 2f
            val minCenterX = radius.coerceAtMost(size.width / 2f)
            // The centre is kept at least a radius from each edge. The upper bound is raised to
            // minCenterX when the canvas is narrower than the thumb, so the range stays valid.
            val progressX = (horizontalPadding + trackWidth * fraction).coerceIn(
                minCenterX,
                (size.width - radius).coerceAtLeast(minCenterX)
            )

            val startX = progressX - radius
            // A corner radius of half the width turns the rest size into a circle and the pressed
            // size into a pill.
            drawRoundRect(
                color = thumbColor,
                topLeft = Offset(startX, centerY - height / 2f),
                size = Size(width, height),
                cornerRadius = CornerRadius(radius, radius)
            )
        }

        // This transparent overlay sits above the track and thumb to receive touches, and its
        // handler restarts when enabled, valueRange or the gap changes.
        Box(modifier = Modifier
            .fillMaxSize()
            .pointerInput(
                enabled,
                valueRange,
                trackGapPx
            ) {
                if (!enabled) return@pointerInput

                // Maps a horizontal pointer position to a value inside the range
                fun positionToValue(x: Float): Float {
                    val padding = trackGapPx.coerceIn(0f, size.width / 2f)
                    // For example, with width 300 and padding 20 the usable span is 260, so x =
                    // 150 gives 130 / 260 = 0.5, the middle of the range. The floor of 1 avoids
                    // dividing by zero.
                    val fraction = ((x - padding) / (size.width - padding - padding).coerceAtLeast(1f))
                        .coerceIn(0f, 1f)
                    return valueRange.start + fraction * (valueRange.endInclusive - valueRange.start)
                }

                awaitEachGesture {
                    val down = awaitFirstDown()
                    // Setting isPressed restarts the smoothing effect in snap mode and starts the
                    // thumb and amplitude animations.
                    isPressed = true
                    try {
                        var currentValue = positionToValue(down.position.x)
                        updateOnValueChange(currentValue)
                        down.consume()
                        // drag returns when the pointer lifts or the gesture is cancelled, and
                        // each move reports a new value.
                        drag(down.id) { change ->
                            currentValue = positionToValue(change.position.x)
                            updateOnValueChange(currentValue)
                            change.consume()
                        }
                        // This runs once per gesture, using the last value reached.
                        updateOnFractionChange?.invoke(fractionOf(currentValue)) ?: run { updateOnValueChangeFinished?.invoke() }
                    } finally {
                        // The finally block resets the pressed state even when the gesture
                        // coroutine is cancelled mid-drag.
                        isPressed = false
                    }
                }
            }
        )
    }
}

/**
 * A fraction of 0 returns start and 1 returns stop; for example, lerp(16, 6, 0.5) is 11.
 */
private fun lerp(start: Float, stop: Float, fraction: Float): Float = start + (stop - start) * fraction
