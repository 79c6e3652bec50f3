/*
 * Draws a square home-screen widget as a two-by-two grid: album art and a play/pause tile on top,
 * previous and next tiles below. Its look comes from a PlayerInfo value held by
 * PlayerInfoStateDefinition. provideGlance reads that state each time content is composed and
 * passes it to RenderGridWidget. RenderGridWidget sizes everything from the shorter side of the
 * widget, and tapping the outer box opens MainActivity.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.LocalSize
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import com.galtaria.mfbyy.MainActivity
import com.galtaria.mfbyy.data.model.PlayerInfo

class GridWidget2x2Widget : GlanceAppWidget() {

    /**
     * Exact mode makes LocalSize.current report the widget's real size, which RenderGridWidget
     * needs to work out the side of its square.
     */
    override val sizeMode = SizeMode.Exact

    /**
     * currentState<PlayerInfo>() in provideGlance reads from this definition, so its stored type
     * must be PlayerInfo.
     */
    override val stateDefinition = PlayerInfoStateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            // The state is read inside provideContent, so each recomposition picks up the newly
            // stored PlayerInfo.
            val playerInfo = currentState<PlayerInfo>()
            GlanceTheme {
                RenderGridWidget(playerInfo, context)
            }
        }
    }

    @Composable
    fun RenderGridWidget(playerInfo: PlayerInfo, context: Context) {
        val isPlayerPlaying = playerInfo.isPlaying
        val currentAlbumArtBitmap: ByteArray? = playerInfo.albumArtBitmapData
        val currentAlbumArtUri: String? = playerInfo.albumArtUri
        val themeColors = getWidgetColors(playerInfo)
        val outerRadius = 28.dp
        val innerRadius = 16.dp
        val widgetSize = LocalSize.current

        // Taking the shorter side keeps the grid square. For a 180 by 250 dp widget, dimension is
        // 180 dp, giving 25.2 dp nav icons, a 28.8 dp play icon and a 72 dp albumSize.
        val dimension = min(widgetSize.width, widgetSize.height)
        val navIconSize = dimension * 0.14f
        val playIconSize = dimension * 0.16f
        val albumSize = dimension * 0.40f
        // The full-size outer box centres the square, so the extra length on the longer axis stays
        // empty background. Tapping anywhere in it opens MainActivity.
        Box(
            modifier = GlanceModifier.fillMaxSize().clickable(actionStartActivity<MainActivity>()),
            contentAlignment = Alignment.Center,
        ) {
            // The 16 dp padding leaves dimension minus 32 dp for the grid. At 180 dp that is 148
            // dp.
            Box(
                modifier = GlanceModifier
                    .size(dimension)
                    .background(themeColors.background())
                    .cornerRadius(outerRadius)
                    .padding(16.dp),
            ) {
                // Both rows carry defaultWeight, so they split the column height equally after the
                // 6 dp spacer. Inside each row, the two weighted cells split the width the same
                // way. At 148 dp each tile is (148 − 6) / 2 = 71 dp square.
                Column(modifier = GlanceModifier.fillMaxSize()) {
                    // Top row - Album art + Play/Pause
                    Row(
                        modifier = GlanceModifier
                            .defaultWeight()
                            .fillMaxWidth()
                    ) {
                        AlbumArtImage(
                            modifier = GlanceModifier
                                .defaultWeight()
                                .fillMaxHeight(),
                            bitmapBytes = currentAlbumArtBitmap,
                            artUri = currentAlbumArtUri,
                            containerSize = albumSize,
                            context = context,
                            cornerRadius = innerRadius
                        )
                        Spacer(modifier = GlanceModifier.width(6.dp))
                        // Play/pause uses the accent colours, while the previous and next tiles
                        // below use primary, which sets it apart.
                        PlayPauseButtonUpdate(
                            modifier = GlanceModifier
                                .defaultWeight()
                                .fillMaxHeight(),
                            isPlaying = isPlayerPlaying,
                            backgroundColor = themeColors.accent(),
                            contentColor = themeColors.onAccent(),
                            cornerRadius = innerRadius,
                            iconSize = playIconSize
                        )
                    }
                    // This vertical gap matches the 6 dp horizontal spacers, so every gap in the
                    // grid has the same width.
                    Spacer(modifier = GlanceModifier.height(6.dp))
                    // Bottom row - Prev/Next get equal grid height
                    Row(
                        modifier = GlanceModifier
                            .defaultWeight()
                            .fillMaxWidth()
                    ) {
                        PreviousButtonUpdate(
                            modifier = GlanceModifier
                                .defaultWeight()
                                .fillMaxHeight(),
                            backgroundColor = themeColors.primary(),
                            contentColor = themeColors.onPrimary(),
                            cornerRadius = innerRadius,
                            iconSize = navIconSize
                        )
                        Spacer(modifier = GlanceModifier.width(6.dp))
                        // Previous and next share the same colours, radius and icon size, so the
                        // bottom row looks symmetric.
                        NextButton(
                            modifier = GlanceModifier
                                .defaultWeight()
                                .fillMaxHeight(),
                            backgroundColor = themeColors.primary(),
                            contentColor = themeColors.onPrimary(),
                            cornerRadius = innerRadius,
                            iconSize = navIconSize
                        )
                    }
                }
            }
        }
    }
}
