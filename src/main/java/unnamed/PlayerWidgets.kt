/*
 * Draws a home-screen widget from the stored player state: provideGlance gives Glance a
 * composition that reads the current PlayerInfo, and Render lays it out. Two constructor flags
 * choose the layout. showArt puts a 56dp cover before the title and artist. showPrevious moves the
 * buttons out of the text row into a second row, where Controls also adds shuffle, previous and
 * repeat.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.LocalContext
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.compose.ui.unit.sp
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.PlayerInfo

// The mini player, playlist and 4x2 control widgets: each draws the PlayerInfo kept by
// PlayerInfoStateDefinition (art, title and artist, play state, colours) with its buttons.

abstract class PlayerInfoWidget(private val showArt: Boolean, private val showPrevious: Boolean) : GlanceAppWidget() {
    /**
     * currentState<PlayerInfo>() below reads what this definition stores, so all three widgets
     * show the same player state.
     */
    override val stateDefinition = PlayerInfoStateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // Because the state is read inside the composition, a change to the stored PlayerInfo
            // recomposes the content with the new values.
            GlanceTheme { Render(currentState<PlayerInfo>()) }
        }
    }

    @Composable
    private fun Render(playerInfo: PlayerInfo) {
        val colors = getWidgetColors(playerInfo)
        // The two-row widgets (with previous) have room for the full controls: shuffle and repeat too, in a row of their own.
        Column(
            modifier = GlanceModifier.fillMaxSize().background(colors.background()).cornerRadius(24.dp).padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(modifier = GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                if (showArt) {
                    AlbumArtImage(GlanceModifier.size(56.dp), playerInfo.albumArtBitmapData, playerInfo.albumArtUri, 56.dp, LocalContext.current, 12.dp)
                    Spacer(GlanceModifier.width(8.dp))
                }
                // defaultWeight gives the text column whatever width the art and buttons leave,
                // and maxLines = 1 keeps each text to a single line.
                Column(GlanceModifier.defaultWeight()) {
                    Text(playerInfo.songTitle, style = TextStyle(color = colors.titleColor(), fontSize = 14.sp, fontWeight = FontWeight.Medium), maxLines = 1)
                    Text(playerInfo.artistName, style = TextStyle(color = colors.artistColor(), fontSize = 12.sp), maxLines = 1)
                }
                // Single-row case: play/pause and next, 48dp each with a 6dp gap, sit after the
                // text and take 6 + 48 + 6 + 48 = 108dp of the row.
                if (!showPrevious) {
                    Spacer(GlanceModifier.width(6.dp))
                    Controls(playerInfo, colors)
                }
            }
            if (showPrevious) {
                Spacer(GlanceModifier.height(8.dp))
                // Controls emits its buttons as siblings, so this Row lines them up horizontally;
                // placed straight in the Column they would stack.
                Row(verticalAlignment = Alignment.CenterVertically) { Controls(playerInfo, colors) }
            }
        }
    }

    @Composable
    private fun Controls(playerInfo: PlayerInfo, colors: ThemeColors2) {
        // With showPrevious the order is shuffle, previous, play/pause, next, repeat: five 48dp
        // buttons and four 6dp gaps, 264dp wide.
        if (showPrevious) {
            ShuffleButton(GlanceModifier.size(48.dp), colors.primary(), colors.onPrimary(), 16.dp)
            Spacer(GlanceModifier.width(6.dp))
            PreviousButtonUpdate(GlanceModifier.size(48.dp), colors.primary(), colors.onPrimary(), 16.dp, 24.dp)
            Spacer(GlanceModifier.width(6.dp))
        }
        // Only play/pause uses the accent colours, which sets it apart from the primary-coloured
        // buttons, and it is the one button given isPlaying.
        PlayPauseButtonUpdate(GlanceModifier.size(48.dp), playerInfo.isPlaying, colors.accent(), colors.onAccent(), 16.dp, 26.dp)
        Spacer(GlanceModifier.width(6.dp))
        NextButton(GlanceModifier.size(48.dp), colors.primary(), colors.onPrimary(), 16.dp, 24.dp)
        if (showPrevious) {
            Spacer(GlanceModifier.width(6.dp))
            RepeatButton(GlanceModifier.size(48.dp), colors.primary(), R.drawable.rounded_repeat_24, colors.onPrimary(), 16.dp)
        }
    }
}

/**
 * Art and a single row ending in play/pause and next.
 */
class MiniPlayerWidget : PlayerInfoWidget(showArt = true, showPrevious = false)

class PlaylistWidget : PlayerInfoWidget(showArt = true, showPrevious = true)

/**
 * No art, so the title and artist start at the left padding, with all five buttons in the row
 * below.
 */
class ControlWidget4x2 : PlayerInfoWidget(showArt = false, showPrevious = true)
