/*
 * Resolves the seven widget colors for a PlayerInfo inside Glance composition. Custom theme colors
 * each become a day/night ColorProvider. Without them, the colors are read from GlanceTheme, so
 * this must be called from a composable context with a live Composer.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.glance.GlanceTheme;
import androidx.glance.color.DayNightColorProvidersKt;
import com.galtaria.mfbyy.data.model.PlayerInfo;
import com.galtaria.mfbyy.data.model.ThemeColors;

public abstract class WidgetUtilsKt {
   // Uses the custom theme colors when present, otherwise falls back to the Glance theme.
   public static final ThemeColors2 getWidgetColors(PlayerInfo playerInfo, Composer composer, int changed) {
      playerInfo.getClass();
      // The trace start here is matched by traceEventEnd before returning, and both run only while
      // a trace is in progress.
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-428321683, changed, -1, "com.galtaria.mfbyy.ui.glancewidget.getWidgetColors (WidgetUtils.kt:43)");
      }

      ThemeColors themeColors = playerInfo.getThemeColors();
      ThemeColors2 colors;
      if (themeColors != null) {
         // Each branch opens its own replace group with a distinct key, so Compose keeps the two
         // shapes apart on recomposition. This branch reads no composition state, so its group is
         // empty.
         composer.startReplaceGroup(216731522);
         composer.endReplaceGroup();
         // Each provider pairs a light and a dark color, in this order: surface container, title,
         // artist, play/pause background and icon, previous/next background and icon.
         colors = new ThemeColors2(ComposeJvmNames.ColorProvider__OWjLjI(ColorKt.Color(themeColors.getLightSurfaceContainer()), ColorKt.Color(themeColors.getDarkSurfaceContainer())), ComposeJvmNames.ColorProvider__OWjLjI(ColorKt.Color(themeColors.getLightTitle()), ColorKt.Color(themeColors.getDarkTitle())), ComposeJvmNames.ColorProvider__OWjLjI(ColorKt.Color(themeColors.getLightArtist()), ColorKt.Color(themeColors.getDarkArtist())), ComposeJvmNames.ColorProvider__OWjLjI(ColorKt.Color(themeColors.getLightPlayPauseBackground()), ColorKt.Color(themeColors.getDarkPlayPauseBackground())), ComposeJvmNames.ColorProvider__OWjLjI(ColorKt.Color(themeColors.getLightPlayPauseIcon()), ColorKt.Color(themeColors.getDarkPlayPauseIcon())), ComposeJvmNames.ColorProvider__OWjLjI(ColorKt.Color(themeColors.getLightPrevNextBackground()), ColorKt.Color(themeColors.getDarkPrevNextBackground())), ComposeJvmNames.ColorProvider__OWjLjI(ColorKt.Color(themeColors.getLightPrevNextIcon()), ColorKt.Color(themeColors.getDarkPrevNextIcon())));
      } else {
         composer.startReplaceGroup(217908158);
         // The GlanceTheme reads sit inside the group. Title and artist share onSurface, and the
         // two button pairs use the primary and secondary container colors.
         colors = new ThemeColors2(GlanceTheme.INSTANCE.getColors(composer, 6).getSurface(), GlanceTheme.INSTANCE.getColors(composer, 6).getOnSurface(), GlanceTheme.INSTANCE.getColors(composer, 6).getOnSurface(), GlanceTheme.INSTANCE.getColors(composer, 6).getPrimaryContainer(), GlanceTheme.INSTANCE.getColors(composer, 6).getOnPrimaryContainer(), GlanceTheme.INSTANCE.getColors(composer, 6).getSecondaryContainer(), GlanceTheme.INSTANCE.getColors(composer, 6).getOnSecondaryContainer());
         composer.endReplaceGroup();
      }

      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      return colors;
   }
}
