/*
 * Draws a dimmed full-screen scrim with a bottom player card that slides in over it. The card
 * shows the current song's art, title, artist and album, a seek slider with elapsed and total
 * time, previous/play-pause/next buttons and a settings button. ExternalPlayerOverlay collects the
 * view model's flows into State objects and hands those objects, not their values, through
 * PlayerSurface to ExternalPlayerContent, which reads them when it composes. Seeking is split in
 * two: the slider's local fraction follows playback until the user drags, and only a finished drag
 * calls seekTo. The overlay closes through onDismiss on a scrim tap, on a back press, or when the
 * song disappears after one was shown.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MotionScheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galtaria.mfbyy.data.model.Song
import kotlin.math.roundToLong
import coil.size.Size as ImageSize
import unnamed.DurationFormatter.formatClock

/**
 * Entry composable that owns visibility and the card shape, and leaves the card's layout to
 * PlayerSurface.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun ExternalPlayerOverlay(
    viewModel: PlayerViewModel2,
    onDismiss: () -> Unit,
    onSettings: () -> Unit
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so each
    // State keeps its last value while the screen is in the background.
    val playerStateValue = viewModel.playerState.collectAsStateWithLifecycle()
    // Holds viewModel.progress, a Long; ExternalPlayerContent reads it as the position
    // whenever no seek is in progress.
    val isPlayingValue = viewModel.progress.collectAsStateWithLifecycle()
    val seekPositionValue = viewModel.seekPosition.collectAsStateWithLifecycle()
    val isSeekingValue = viewModel.isSeeking.collectAsStateWithLifecycle()
    // The collected cornerRadius goes through clampMinutes before it is used as the
    // dp size of every corner.
    val bottomSheetBottomInset = clampMinutes(viewModel.cornerRadius.collectAsStateWithLifecycle().value)
    val state = playerStateValue.value
    val song2 = state.song
    // isDragging starts true and turns false only once a non-null song is seen. It gates the
    // dismiss branch, so a null song before any song arrives keeps the overlay open with the
    // spinner instead of closing it at once.
    var isDragging by remember { mutableStateOf(true) }
    // isVisible drives both AnimatedVisibility blocks and the back handler; only the song effect
    // sets it to false.
    var isVisible by remember { mutableStateOf(true) }
    // Remembered with no key, so the spec is built once and the same instance reaches the playback
    // controls on every recomposition.
    val fastSpatialSpec = remember { MotionScheme.expressive().fastSpatialSpec<Float>() }
    // Keyed on the clamped radius, so the shape is rebuilt only when cornerRadius changes; all
    // four corners get the same pair of values.
    val shape = remember(bottomSheetBottomInset) {
        RoundedShape(
            bottomSheetBottomInset.dp,
            60,
            bottomSheetBottomInset.dp,
            60,
            bottomSheetBottomInset.dp,
            60,
            bottomSheetBottomInset.dp,
            60
        )
    }
    // Show the sheet once a song is available; dismiss when it goes away afterwards.
    LaunchedEffect(song2) {
        if (song2 != null) {
            isDragging = false
            isVisible = true
        } else if (!isDragging) {
            // Reached only after a song had been shown. isVisible goes false first, which starts
            // the exit animations, and then onDismiss is called in the same effect.
            isVisible = false
            onDismiss()
        }
    }
    // While isVisible is true, a back press is consumed here and forwarded to onDismiss; once the
    // song effect hides the overlay, the handler stops intercepting.
    BackHandler(enabled = isVisible, onBack = { onDismiss() })
    val scrimColor = MaterialTheme.colorScheme.scrim.copy(alpha = 0.35f)
    // Bottom of the safeDrawing insets, passed down and applied as the content column's bottom
    // padding so the settings button clears the navigation bar.
    val bottomInsets = WindowInsets.safeDrawing.asPaddingValues().calculateBottomPadding()
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Declared before the card, so it is drawn beneath it: taps on the card hit the card, and
        // taps anywhere else hit the scrim.
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            ScrimOverlay(scrimColor, onDismiss)
        }
        // Aligned to the bottom of the box; the slide offset lambdas return the full height, so
        // the card enters from, and leaves to, just below its own bottom edge.
        AnimatedVisibility(
            visible = isVisible,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically { it } + fadeIn(),
            exit = slideOutVertically { it } + fadeOut()
        ) {
            PlayerSurface(
                shape = shape,
                song = song2,
                bottomInsets = bottomInsets,
                playerState = playerStateValue,
                isSeekingState = isSeekingValue,
                seekPositionState = seekPositionValue,
                isPlayingState = isPlayingValue,
                viewModel = viewModel,
                fastSpatialSpec = fastSpatialSpec,
                onSettings = onSettings
            )
        }
    }
}

/**
 * Renders the card body from the passed State objects. With a null song it shows only a spinner
 * and returns before any remember or effect runs.
 */
@Composable
private fun ExternalPlayerContent(
    song: Song?,
    bottomInsets: Dp,
    playerState: State<PlayerState>,
    isSeekingState: State<Boolean>,
    seekPositionState: State<Long>,
    isPlayingState: State<Long>,
    viewModel: PlayerViewModel2,
    fastSpatialSpec: FiniteAnimationSpec<Float>,
    onSettings: () -> Unit,
) {
    if (song == null) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(32.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
        return
    }
    val playerStateValue = playerState.value
    // A negative durationMs is treated as 0, which disables the slider below.
    val duration = playerStateValue.durationMs.coerceAtLeast(0L)
    val isDragging = isSeekingState.value
    // Example: a duration of 180_000 and progress of 185_000 gives a position of 180_000; with a
    // duration of 0, every position becomes 0.
    val position = (if (isDragging) seekPositionState.value else isPlayingState.value).coerceIn(0L, duration)
    // Example: 45_000 of 180_000 gives 0.25; the duration check avoids dividing by zero.
    val normalizedProgress = if (duration > 0L) position.toFloat() / duration else 0f
    val colorScheme = MaterialTheme.colorScheme
    val secondaryFixedDim = colorScheme.secondaryFixedDim
    val onSecondaryFixed = colorScheme.onSecondaryFixed
    val tertiaryFixedDim = colorScheme.tertiaryFixedDim
    val onTertiaryFixed = colorScheme.onTertiaryFixed
    val primary = colorScheme.primary
    // Keyed on song.id, so a new song starts the slider at that song's current fraction instead of
    // keeping the old one.
    var dragSlider by remember(song.id) { mutableStateOf(normalizedProgress) }
    // Not keyed on the song, so a drag flag set during one song carries over if the song changes
    // mid-drag.
    var seekOverlay by remember { mutableStateOf(false) }
    // Follow playback unless the user is dragging the slider.
    LaunchedEffect(normalizedProgress) {
        if (!seekOverlay) {
            dragSlider = normalizedProgress
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 24.dp,
                end = 16.dp
            )
            .padding(bottom = bottomInsets)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
        ) {
            // A 40 by 5 dp pill drawn as a handle; no gesture is attached to it here.
            Spacer(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(40.dp)
                    .height(5.dp)
                    .clip(CircleShape)
                    .background(colorScheme.surfaceVariant)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Surface(
                shape = RoundedCornerShape(18.dp),
                tonalElevation = 4.dp
            ) {
                AlbumArt(song)
            }
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1f) gives the text column the width left after the 96 dp art and the 16 dp
            // gap, which lets the maxLines and ellipsis rules take effect.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = song.title,
                    style = MaterialTheme.typography.headlineSmall.copy(
                        fontSize = 22.sp,
                        fontWeight = FontWeight.SemiBold
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = song.displayArtist,
                    color = colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = song.album,
                    color = colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        val hasDuration = duration > 0L
        // The first value change sets seekOverlay before storing the fraction, so the follow
        // effect above stops overwriting the drag. On finish the fraction is clamped, scaled by
        // duration in durationMs's units and rounded (0.25 of 200_000 gives 50_000), and
        // seekOverlay is cleared only after seekTo.
        WavySliderExpressive(
            value = { dragSlider },
            onValueChange = {
                seekOverlay = true
                dragSlider = (it).coerceIn(0f, 1f)
            },
            enabled = hasDuration,
            onFractionChange = { fraction ->
                val clamped = fraction.coerceIn(0f, 1f)
                dragSlider = clamped
                viewModel.seekTo((clamped * duration).roundToLong())
                seekOverlay = false
            },
            trackColor = primary,
            inactiveTrackColor = primary.copy(alpha = 0.2f),
            thumbColor = primary,
            isWaveAnimating = playerStateValue.isPlaying,
            activeTrackHeight = 30.dp,
            contentDescription = "Playback position"
        )
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Shows position, not dragSlider, so the elapsed label moves during a drag only if the
            // view model reports isSeeking with a seekPosition.
            Text(
                text = formatClock(position),
                style = MaterialTheme.typography.labelSmall,
                color = colorScheme.onSurfaceVariant
            )
            Text(
                text = formatClock(duration),
                style = MaterialTheme.typography.labelSmall,
                color = colorScheme.onSurfaceVariant,
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        // Bound references to the view model's methods, typed as plain no-argument lambdas for
        // AnimatedPlaybackControls.
        val previousCallback: () -> Unit = viewModel::skipToPrevious
        val playPauseCallback: () -> Unit = viewModel::togglePlayPause
        val nextCallback: () -> Unit = viewModel::skipToNext
        // The isPlaying lambda reads playerState when it is invoked, instead of capturing
        // playerStateValue from this composition.
        AnimatedPlaybackControls(
            isPlaying = { playerState.value.isPlaying },
            onPrevious = previousCallback,
            onPlayPause = playPauseCallback,
            onNext = nextCallback,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            height = 76.dp,
            animationSpec = fastSpatialSpec,
            containerColor = secondaryFixedDim,
            playPauseContainerColor = tertiaryFixedDim,
            playPauseContentColor = onTertiaryFixed,
            sideButtonsContentColor = onSecondaryFixed,
            previousContainerColor = secondaryFixedDim,
            nextContainerColor = secondaryFixedDim,
            previousContentColor = onSecondaryFixed,
            nextContentColor = onSecondaryFixed,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Only calls onSettings; the overlay's visibility is left unchanged.
        FilledTonalButton(
            onClick = onSettings,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.filledTonalButtonColors(containerColor = colorScheme.primaryContainer, contentColor = colorScheme.onPrimaryContainer),
            shape = RoundedShape(16.dp, 60, 16.dp, 60, 16.dp, 60, 16.dp, 60),
            content = {
                Text(text = "Settings")
            }
        )
    }
}

/**
 * Full-size tappable scrim. indication = null means a tap shows no ripple, and the remembered
 * interaction source stays the same across recompositions.
 */
@Composable
private fun ScrimOverlay(
    scrim: Color,
    onDismiss: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(scrim)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onDismiss
            )
    )
}

/**
 * Card container, inset 20 dp sideways and 16 dp vertically from the screen edges and clipped to
 * the shape built from cornerRadius, with both tonal and shadow elevation.
 */
@Composable
private fun PlayerSurface(
    shape: RoundedCornerShape,
    song: Song?,
    bottomInsets: Dp,
    playerState: State<PlayerState>,
    isSeekingState: State<Boolean>,
    seekPositionState: State<Long>,
    isPlayingState: State<Long>,
    viewModel: PlayerViewModel2,
    fastSpatialSpec: FiniteAnimationSpec<Float>,
    onSettings: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        shape = shape,
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
        contentColor = MaterialTheme.colorScheme.onSurface,
        tonalElevation = 12.dp,
        shadowElevation = 20.dp
    ) {
        ExternalPlayerContent(
            song = song,
            bottomInsets = bottomInsets,
            playerState = playerState,
            isSeekingState = isSeekingState,
            seekPositionState = seekPositionState,
            isPlayingState = isPlayingState,
            viewModel = viewModel,
            fastSpatialSpec = fastSpatialSpec,
            onSettings = onSettings
        )
    }
}

/**
 * Shown at 96 dp and clipped to the same 18 dp corners as the Surface around it; the image is
 * requested with a 192 by 192 coil Size.
 */
@Composable
private fun AlbumArt(song: Song) {
    OptimizedAlbumArt(
        model = song.albumArtUriString,
        name = song.title,
        modifier = Modifier
            .size(96.dp)
            .clip(RoundedCornerShape(18.dp)),
        size = ImageSize(192, 192)
    )
}
