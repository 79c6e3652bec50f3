/*
 * Renders a three-button playback strip (previous, play/pause, next) whose widths and play-button
 * corners animate in response to presses and to the playing state. A press records which control
 * is active and increments a token; one effect clears that emphasis after a delay, and the row
 * weights animate toward active, idle or inactive values from it. The caller's playing state is
 * staged in deferredPlaying by a second effect. A third effect publishes it to reportedPlaying
 * only while no skip button is emphasized, and reportedPlaying drives the corner radius and the
 * crossfading icon.
 */
package unnamed

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.SkipPrevious
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.MotionScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
/**
 * Interactive playback control strip with expressive motion and weighted emphasis. / Banda interactiva de controles de reproduccion con movimiento expresivo y enfasis ponderado.
 *
 * [isPlaying] determines whether pause or play styling should be visible. / [isPlaying] determina si se muestran estilos de pausa o reproduccion.
 * [onPrevious], [onPlayPause], and [onNext] handle playback actions. / [onPrevious], [onPlayPause] y [onNext] manejan acciones de reproduccion.
 * [previousContainerColor], [nextContainerColor], [previousContentColor], and [nextContentColor] allow explicit colors for previous and next buttons. / [previousContainerColor], [nextContainerColor], [previousContentColor] y [nextContentColor] permiten usar colores explicitos para botones anterior y siguiente.
 * [playIconSize] and [navIconSize] allow explicit icon sizes for play and navigation buttons. / [playIconSize] y [navIconSize] permiten usar tamanos explicitos de iconos para reproducir y navegacion.
 */
fun AnimatedPlaybackControls(
    isPlaying: () -> Boolean,
    onPrevious: () -> Unit,
    onPlayPause: () -> Unit,
    onNext: () -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 90.dp,
    idleWeight: Float = 1f,
    activeWeight: Float = 1.1f,
    inactiveWeight: Float = 0.65f,
    animationSpec: AnimationSpec<Float>,
    contractionDurationMillis: Long = 220L,
    cornerNotPlaying: Dp = 60.dp,
    cornerPlaying: Dp = 26.dp,
    containerColor: Color = AppTheme.colorScheme.secondaryContainer,
    playPauseContainerColor: Color = AppTheme.colorScheme.primary,
    playPauseContentColor: Color = AppTheme.colorScheme.onPrimary,
    sideButtonsContentColor: Color = AppTheme.colorScheme.onSecondaryContainer,
    previousContainerColor: Color = containerColor,
    nextContainerColor: Color = containerColor,
    previousContentColor: Color = sideButtonsContentColor,
    nextContentColor: Color = sideButtonsContentColor,
    playIconSize: Dp = 36.dp,
    navIconSize: Dp = 32.dp
) {
    // Value sampled on this composition; the effect keyed on it restarts whenever it flips.
    val isPlaybackActive = isPlaying()
    // Last pressed button, or null when none is emphasized; every weight target and the
    // skip-timing flag derive from it.
    var activeControl by remember { mutableStateOf<PlaybackControl?>(null) }
    // Incremented on every press so that tapping the same button again restarts the clearing
    // effect, since activeControl alone would not change and the effect keys would stay equal.
    var pressToken by remember { mutableStateOf(0) }
    // Play state the icon and corner radius actually show; it starts from the first sampled value,
    // so the first frame needs no staging.
    var reportedPlaying by remember { mutableStateOf(isPlaybackActive) }
    // Pending play state waiting to be published to reportedPlaying; null means nothing is
    // pending.
    var deferredPlaying by remember { mutableStateOf<Boolean?>(null) }
    // These holders let the delayed coroutine below read the latest lambda and pressed control
    // after its wait, not the values captured when it started.
    val isPlayingState = rememberUpdatedState(isPlaying)
    val activeControlState = rememberUpdatedState(activeControl)
    // While true, the publishing effect holds back pending state; e.g. tap next and the track
    // starts playing mid-emphasis: the icon keeps its old state until activeControl clears 600 ms
    // later.
    val useNewNavigationTiming = activeControl == PlaybackControl.NEXT || activeControl == PlaybackControl.PREVIOUS
    val haptic = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    // Remembered so the scheme and the corner spec built from it persist across recompositions;
    // the same scheme is passed to the icon crossfade.
    val motionScheme = remember { MotionScheme.expressive() }
    val cornerSpec = remember { motionScheme.defaultSpatialSpec<Dp>() }

    // Clear the pressed control after a delay; skip buttons stay emphasized longer. / Limpia el control pulsado tras una espera; los botones de salto mantienen el enfasis mas tiempo.
    LaunchedEffect(activeControl, pressToken) {
        if (activeControl != null) {
            // With defaults, a skip tap stays emphasized 600 ms and a play/pause tap 220 ms. A new
            // tap cancels and relaunches this coroutine through pressToken, so the window counts
            // from the latest tap.
            val delayMillis = if (activeControl == PlaybackControl.NEXT || activeControl == PlaybackControl.PREVIOUS) 600L else contractionDurationMillis
            delay(delayMillis)
            // Setting null relaunches this effect, which then does nothing, and turns
            // useNewNavigationTiming off, releasing any held play state.
            activeControl = null
        }
    }

    // Playing is applied at once; paused is only applied if it still holds after the delay. / Reproduciendo se aplica al instante; pausado solo si sigue vigente tras la espera.
    LaunchedEffect(isPlaybackActive) {
        if (isPlaybackActive) {
            deferredPlaying = true
            // Playing is staged without waiting; the publishing effect applies it once no skip is
            // emphasized.
            return@LaunchedEffect
        }

        // A pause that follows a play/pause tap is staged at once; any other pause, such as one
        // during a skip, waits contractionDurationMillis first.
        if (activeControlState.value != PlaybackControl.PLAY_PAUSE) {
            delay(contractionDurationMillis)
        }

        // Re-reads through the latest lambda rather than the captured flag, so a pause that has
        // already ended by now stages nothing.
        if (!isPlayingState.value()) {
            deferredPlaying = false
        }
    }

    // Shown play state only changes while no skip button is emphasized. / El estado mostrado solo cambia mientras ningun boton de salto esta enfatizado.
    LaunchedEffect(useNewNavigationTiming, deferredPlaying) {
        if (!useNewNavigationTiming && deferredPlaying != null) {
            // deferredPlaying is non-null per the check above; clearing it relaunches this effect
            // with null, which then does nothing.
            reportedPlaying = deferredPlaying!!
            deferredPlaying = null
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height),
        contentAlignment = Alignment.TopStart
    ) {
        // Weights split the width left after the two 6 dp gaps: idle gives each button a third,
        // while pressing play gives it 1.1 of 2.4 (about 46%) against 0.65 for each side.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A button targets activeWeight when it is the pressed one, idleWeight when none is,
            // and inactiveWeight otherwise, so the pressed one grows while the other two shrink.
            val previousWeight by animateFloatAsState(
                targetValue = when {
                    activeControl == PlaybackControl.PREVIOUS -> activeWeight
                    activeControl == null -> idleWeight
                    else -> inactiveWeight
                },
                animationSpec = animationSpec,
                label = "prevWeight"
            )

            Box(
                modifier = Modifier
                    .weight(previousWeight)
                    .fillMaxHeight()
                    .clip(CircleShape)
                    .background(previousContainerColor)
                    .clickable {
                        // onPrevious runs 180 ms after the tap, in the composition's scope, so it
                        // is cancelled if this composable leaves composition first.
                        activeControl = PlaybackControl.PREVIOUS
                        pressToken++
                        scope.launch {
                            delay(180)
                            onPrevious()
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Rounded.SkipPrevious,
                    contentDescription = "Anterior",
                    modifier = Modifier.size(navIconSize),
                    tint = previousContentColor
                )
            }

            // Same three-way weight rule as the previous button, keyed on PLAY_PAUSE.
            val playWeight by animateFloatAsState(
                targetValue = when {
                    activeControl == PlaybackControl.PLAY_PAUSE -> activeWeight
                    activeControl == null -> idleWeight
                    else -> inactiveWeight
                },
                animationSpec = animationSpec,
                label = "playWeight"
            )
            // Corners follow reportedPlaying, not isPlaying, so shape and icon change together: 60
            // dp when not playing, 26 dp when playing.
            val playCorner by animateDpAsState(
                targetValue = if (!reportedPlaying) cornerNotPlaying else cornerPlaying,
                animationSpec = cornerSpec,
                label = "playCorner"
            )

            Box(
                modifier = Modifier
                    .weight(playWeight)
                    .fillMaxHeight()
                    .graphicsLayer {
                        // playCorner is read inside the layer block, so each animation frame
                        // updates the layer's shape; clip = true makes the background and ripple
                        // drawn after it follow that shape.
                        shape = RoundedShape(playCorner, 60, playCorner, 60, playCorner, 60, playCorner, 60)
                        clip = true
                    }
                    .background(playPauseContainerColor)
                    .clickable {
                        // Unlike the skip buttons, play/pause gives haptic feedback and calls
                        // onPlayPause at once, with no delay.
                        activeControl = PlaybackControl.PLAY_PAUSE
                        pressToken++
                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        onPlayPause()
                    },
                contentAlignment = Alignment.Center
            ) {
                // Receives reportedPlaying, so during skip emphasis the icon keeps its previous
                // state.
                MorphingPlayPauseIcon(
                    isPlaying = reportedPlaying,
                    tint = playPauseContentColor,
                    iconSize = playIconSize,
                    motionScheme = motionScheme
                )
            }

            // Same three-way weight rule, keyed on NEXT.
            val nextWeight by animateFloatAsState(
                targetValue = when {
                    activeControl == PlaybackControl.NEXT -> activeWeight
                    activeControl == null -> idleWeight
                    else -> inactiveWeight
                },
                animationSpec = animationSpec,
                label = "nextWeight"
            )

            Box(
                modifier = Modifier
                    .weight(nextWeight)
                    .fillMaxHeight()
                    .clip(CircleShape)
                    .background(nextContainerColor)
                    .clickable {
                        // Mirrors the previous button: emphasis first, then onNext 180 ms later in
                        // the composition's scope.
                        activeControl = PlaybackControl.NEXT
                        pressToken++
                        scope.launch {
                            delay(180)
                            onNext()
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Rounded.SkipNext,
                    contentDescription = "Siguiente",
                    modifier = Modifier.size(navIconSize),
                    tint = nextContentColor
                )
            }
        }
    }
}

/**
 * Play/pause icon that crossfades between both states. / Icono de reproducir/pausar que se funde entre ambos estados.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun MorphingPlayPauseIcon(
    isPlaying: Boolean,
    tint: Color,
    iconSize: Dp,
    motionScheme: MotionScheme
) {
    // Keyed on the Boolean so outgoing and incoming icons fade with the scheme's fast effects
    // spec; the content uses its own playing parameter, so each fading layer keeps the icon and
    // description of its own state.
    Crossfade(
        targetState = isPlaying,
        animationSpec = motionScheme.fastEffectsSpec(),
        label = "playPauseCrossfade"
    ) { playing ->
        Icon(
            imageVector = if (playing) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
            contentDescription = if (playing) "Pausar" else "Reproducir",
            modifier = Modifier.size(iconSize),
            tint = tint
        )
    }
}
