/*
 * Builds Glance widget composables for a media widget: rounded album art with a themed
 * placeholder, and icon buttons for play/pause, previous, next, shuffle and repeat. AlbumArtImage
 * turns embedded artwork bytes or, failing that, a URI into a Bitmap scaled to the on-screen pixel
 * size, shares decoded bitmaps through the BitmapCache singleton, and passes an ImageProvider or
 * null to AlbumArtContent, which draws the image or AlbumArtPlaceholder. Each transport button
 * builds a run-callback Action carrying one action string under the player action key and hands
 * drawing to WidgetIconButton, whose centered Box content is WidgetIconButtonContent. Every
 * composable follows the same runtime contract: open a restart group, fold per-argument change
 * bits into dirty, skip when nothing changed, and register a restart lambda that calls it again
 * with the same arguments.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.unit.Dp;
import androidx.glance.BackgroundKt;
import androidx.glance.ColorFilter;
import androidx.glance.CompositionLocalsKt;
import androidx.glance.GlanceModifier;
import androidx.glance.GlanceTheme;
import androidx.glance.ImageKt;
import androidx.glance.ImageProvider;
import androidx.glance.action.Action;
import androidx.glance.action.ActionKt;
import androidx.glance.action.ActionParameters;
import androidx.glance.action.ActionParametersKt;
import androidx.glance.appwidget.CornerRadiusKt;
import androidx.glance.appwidget.action.RunCallbackActionKt;
import androidx.glance.layout.Alignment;
import androidx.glance.layout.BoxKt;
import androidx.glance.layout.ContentScale;
import androidx.glance.layout.SizeModifiersKt;
import androidx.glance.unit.ColorProvider;

import com.galtaria.mfbyy.R;
import com.galtaria.mfbyy.ui.glancewidget.PlayerControlActionCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

/**
 * Holds only static functions and no state of its own; the only state shared between calls is the
 * BitmapCache singleton that AlbumArtImage reads and fills.
 */
public abstract class WidgetComponentsKt {
    /**
     * Draws album art inside a Box built from modifier, with dimension in dp used both for the
     * decode size and as the placeholder size. changed packs three bits per argument starting at
     * bit 1 (modifier 1–3, albumArtData 4–6, uri 7–9, dimension 10–12, context 13–15, cornerRadius
     * 16–18), with bit 0 meaning a forced run; defaults bit 0 means modifier was omitted and bit 2
     * means uri was omitted.
     */
    public static final void AlbumArtImage(GlanceModifier modifier, byte[] albumArtData, String uri, float dimension,
            Context context, float cornerRadius, Composer composer, int changed, int defaults) {
        // dirty starts from the caller's bits; for each slot the caller left at zero it gains 4 in
        // that slot when the runtime reports a new value and 2 when it reports the same one.
        int dirty = changed;
        Composer restartGroup = composer.startRestartGroup(-500398882);
        int modifierDefault = defaults & 1;
        GlanceModifier modifier1 = modifier;
        if (modifierDefault != 0) {
            // An omitted modifier is marked 6 (static), so it can never on its own make this body
            // run again.
            dirty |= 6;
        } else if ((changed & 6) == 0) {
            dirty |= restartGroup.changed(modifier) ? 4 : 2;
        }
        if ((changed & 0x30) == 0) {
            // changedInstance compares the array by identity, so a new array holding the same
            // bytes still counts as changed; reuse of equal content comes from the cache key
            // instead.
            dirty |= restartGroup.changedInstance(albumArtData) ? 32 : 16;
        }
        int uriDefault = defaults & 4;
        String uri1 = uri;
        if (uriDefault != 0) {
            // An omitted uri is likewise marked static in its slot.
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartGroup.changed(uri) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= restartGroup.changed(dimension) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= restartGroup.changedInstance(context) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= restartGroup.changed(cornerRadius) ? 131072 : 65536;
        }
        // Runs the body unless every slot has bit 1 set (same or static) and bit 0 is clear.
        // Example: all six slots reporting 2 give 0x12492, which equals 74898, so the body is
        // skipped and the earlier output kept; one slot reporting 4 clears its bit 1 and the body
        // runs.
        if (restartGroup.shouldExecute((0x12493 & dirty) != 74898, dirty & 1)) {
            // Defaults are applied only in the executing branch, which is why modifier1 and uri1
            // start as the passed values and are also what the restart lambda captures.
            if (modifierDefault != 0) {
                modifier1 = GlanceModifier.Companion;
            }
            if (uriDefault != 0) {
                uri1 = null;
            }
            // traceEventStart and traceEventEnd are both guarded by the same check so they stay
            // paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-500398882, dirty, -1, "com.galtaria.mfbyy.ui.glancewidget.AlbumArtImage (WidgetComponents.kt:37)");
            }
            // Stays null when there is no usable art, which makes AlbumArtContent draw the
            // placeholder instead.
            ImageProvider imageProvider = null;
            if (albumArtData != null) {
                BitmapCache bitmapCache = BitmapCache.INSTANCE;
                String cacheKey = bitmapCache.keyFor(albumArtData);
                // A cache hit skips both decode passes below.
                Bitmap bitmap = bitmapCache.get(cacheKey);
                if (bitmap == null) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass fills only outWidth and outHeight and allocates no
                        // pixels; for bytes BitmapFactory cannot read both stay at -1, so the test
                        // below picks a sample size of 1 and the real decode returns null.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(albumArtData, 0, albumArtData.length, options);
                        // Converts dp to pixels and truncates; for example 64 dp at density 2.75
                        // gives 176.0, so 176 px.
                        int targetSize = (int) (context.getResources().getDisplayMetrics().density * dimension);
                        int outHeight = options.outHeight;
                        int sampleSize;
                        // Images already within the target on both sides are decoded at full
                        // resolution.
                        if (outHeight <= targetSize && options.outWidth <= targetSize) {
                            sampleSize = 1;
                        } else {
                            // Largest power of two that keeps both halved sides at or above the target size
                            int halfHeight = outHeight / 2;
                            int halfWidth = options.outWidth / 2;
                            // Example: a 1000 px tall, 800 px wide image with target 128 has
                            // halves 500 and 400; sampleSize 1 and 2 pass (250 and 200), 4 fails
                            // because 500/4 is 125, so the loop ends at 4 and the decode yields
                            // about 250×200.
                            for (sampleSize = 1; halfHeight / sampleSize >= targetSize && halfWidth / sampleSize >= targetSize; sampleSize *= 2) {}
                        }
                        options.inSampleSize = sampleSize;
                        // Must be cleared before the second call, or BitmapFactory would again
                        // return only the bounds and no bitmap.
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeByteArray(albumArtData, 0, albumArtData.length, options);
                        // Only successful decodes are cached, so bytes that fail to decode are
                        // tried again each time this body runs.
                        if (bitmap != null) {
                            BitmapCache.INSTANCE.put(cacheKey, bitmap);
                        }
                    } catch (Exception e) {
                        // The failure is logged and bitmap left null, so the URI fallback below
                        // can still supply an image.
                        AppLogger.Companion.forTag("WidgetImage").error(e, "Error decoding bitmap");
                        bitmap = null;
                    }
                }
                if (bitmap != null) {
                    imageProvider = ImageKt.ImageProvider(bitmap);
                }
            }
            // Fall back to the URI when there is no embedded art or it could not be decoded
            if (imageProvider == null && uri1 != null) {
                // The prefix marks this entry as coming from the URI path, keeping it apart from
                // the byte-array entries in the same cache as long as those keys never start with
                // it.
                String uriKey = "uri:".concat(uri1);
                BitmapCache bitmapCache = BitmapCache.INSTANCE;
                Bitmap bitmap = bitmapCache.get(uriKey);
                if (bitmap == null) {
                    // loadScaledBitmap applies a 64 px floor that the byte-array path does not; a
                    // null result is not cached, so the load is retried on the next run.
                    bitmap = loadScaledBitmap(context, uri1, dimension);
                    if (bitmap != null) {
                        bitmapCache.put(uriKey, bitmap);
                    }
                }
                imageProvider = bitmap != null ? ImageKt.ImageProvider(bitmap) : null;
            }
            // Both strings are resolved here, outside the content lambda, and the lambda captures
            // them along with the sizes.
            String contentDescription = context.getString(R.string.widget_album_art);
            String placeholderDescription = context.getString(R.string.widget_album_art_placeholder);
            // Java lambdas may capture only effectively final locals, and imageProvider is
            // reassigned above, so the final value is copied here.
            ImageProvider provider = imageProvider;
            // The content lambda is remembered under a fixed key and updated with the newly
            // captured values on each run; the flags forward the modifier's slot (dirty & 0xe) and
            // mark the content slot static (0x180), and defaults 2 leaves the Box alignment at its
            // default.
            BoxKt.Box(modifier1, null, (Function2) ComposableLambdaKt.rememberComposableLambda(693465536, true,
                    (Function2<Composer, Integer, Unit>) (composer1, changed1) -> AlbumArtContent(provider,
                    contentDescription, cornerRadius, placeholderDescription, dimension, composer1, changed1),
                    restartGroup, 54), restartGroup, dirty & 0xe | 0x180, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipping, the output from the last execution stays in place.
            restartGroup.skipToGroupEnd();
        }
        // endRestartGroup returns null when the runtime keeps no restart scope for this call;
        // otherwise the lambda lets it re-run just this function.
        ScopeUpdateScope scope = restartGroup.endRestartGroup();
        if (scope != null) {
            // Captures the defaulted modifier and uri because the lambda needs effectively final
            // copies of the reassigned locals.
            GlanceModifier scopeModifier = modifier1;
            String scopeUri = uri1;
            scope.updateScope((recomposer, flags) -> {
                // Calls again with the original arguments and defaults, so omitted values are
                // defaulted again; changed | 1 sets the force bit before updateChangedFlags
                // prepares the bits for a restart.
                AlbumArtImage(scopeModifier, albumArtData, scopeUri, dimension, context, cornerRadius, recomposer,
                        RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Content of the outer Box: the art fills the Box with cornerRadius applied when imageProvider
     * is non-null; otherwise a surfaceVariant rounded Box centers AlbumArtPlaceholder. Only bits 0
     * and 1 of changed matter: the body is skipped when they read exactly 2.
     */
    public static Unit AlbumArtContent(ImageProvider imageProvider, String contentDescription, float cornerRadius,
            String placeholderDescription, float placeholderSize, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(693465536, changed, -1, "com.galtaria.mfbyy.ui.glancewidget.AlbumArtImage.<anonymous> (WidgetComponents.kt:93)");
            }
            if (imageProvider != null) {
                // The two branches open replace groups with different keys, so switching between
                // image and placeholder discards the other branch's group instead of reusing its
                // slots.
                composer.startReplaceGroup(239135532);
                // defaults 16 sets the color-filter default bit, so the null passed for it is not
                // used and the art is drawn without tint.
                ComposeJvmNames.Image_GCr5PR4(imageProvider, contentDescription, ComposeJvmNames.cornerRadius_3ABfNKs(SizeModifiersKt.fillMaxSize(GlanceModifier.Companion), cornerRadius), ComposeJvmNames.getCrop_Ae3V0ko(), (ColorFilter) null, composer, 0, 16);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(239461466);
                // The background uses the theme's surfaceVariant so the placeholder follows the
                // widget's color scheme; 6 marks the theme call's argument as static.
                BoxKt.Box(BackgroundKt.background(ComposeJvmNames.cornerRadius_3ABfNKs(SizeModifiersKt.fillMaxSize(GlanceModifier.Companion), cornerRadius), GlanceTheme.INSTANCE.getColors(composer, 6).getSurfaceVariant()),
                        Alignment.Companion.getCenter(),
                        (Function2) ComposableLambdaKt.rememberComposableLambda(2006034626, true,
                        (Function2<Composer, Integer, Unit>) (composer1, changed1) -> AlbumArtPlaceholder(placeholderDescription,
                        placeholderSize, composer1, (int) changed1), composer, 54), composer, (Alignment.$stable << 3) | 0x180, 0);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the placeholder drawable at 60% of size, tinted onSurfaceVariant to contrast with the
     * surfaceVariant box behind it. Example: size 64 dp gives a 38.4 dp icon, centered by the
     * parent Box.
     */
    public static final Unit AlbumArtPlaceholder(String contentDescription, float size, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2006034626, changed, -1, "com.galtaria.mfbyy.ui.glancewidget.AlbumArtImage.<anonymous>.<anonymous> (WidgetComponents.kt:111)");
            }
            ComposeJvmNames.Image_GCr5PR4(ImageKt.ImageProvider(R.drawable.ic_music_placeholder), contentDescription, ComposeJvmNames.size_3ABfNKs(GlanceModifier.Companion, size * 0.6f), ComposeJvmNames.getFit_Ae3V0ko(), ColorFilter.Companion.tint(GlanceTheme.INSTANCE.getColors(composer, 6).getOnSurfaceVariant()), composer, ColorFilter.$stable << 12, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Toggle button whose icon and label follow isPlaying: the pause icon and common_pause while
     * playing, the play icon and common_play otherwise. Slots are modifier 0, isPlaying 1,
     * backgroundColor 2, contentColor 3, cornerRadius 4, iconSize 5; defaults bit 5 makes iconSize
     * 22 dp.
     */
    public static final void PlayPauseButton(GlanceModifier modifier, boolean isPlaying, ColorProvider backgroundColor, ColorProvider contentColor, float cornerRadius, float iconSize, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer restartGroup = composer.startRestartGroup(-845935264);
        if ((changed & 6) == 0) {
            dirty = (restartGroup.changed(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= restartGroup.changed(isPlaying) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            // When the slot's third bit (0x200) is set the color is compared by identity with
            // changedInstance, otherwise with changed.
            dirty |= ((changed & 0x200) == 0 ? restartGroup.changed(backgroundColor) : restartGroup.changedInstance(backgroundColor)) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= ((changed & 0x1000) == 0 ? restartGroup.changed(contentColor) : restartGroup.changedInstance(contentColor)) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= restartGroup.changed(cornerRadius) ? 16384 : 8192;
        }
        int iconSizeDefault = defaults & 0x20;
        if (iconSizeDefault != 0) {
            // An omitted iconSize is marked static so it cannot trigger a run by itself.
            dirty |= 0x30000;
        } else if ((0x30000 & changed) == 0) {
            dirty |= restartGroup.changed(iconSize) ? 131072 : 65536;
        }
        if (restartGroup.shouldExecute((0x12493 & dirty) != 74898, dirty & 1)) {
            if (iconSizeDefault != 0) {
                iconSize = 22.0f;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-845935264, dirty, -1, "com.galtaria.mfbyy.ui.glancewidget.PlayPauseButton (WidgetComponents.kt:219)");
            }
            // The Context is read from the composition local and used only to resolve the label.
            Context context = restartGroup.consume(CompositionLocalsKt.getLocalContext());
            // The single parameter pair stores this button's action string under the player action
            // key; actionRunCallback hands those parameters to PlayerControlActionCallback when
            // the button is tapped.
            ActionParameters.Pair[] pairs = {ActionKeys.INSTANCE.getPlayerActionKey().to("com.mrl.htyybfq.ACTION_WIDGET_PLAY_PAUSE")};
            Action action = RunCallbackActionKt.actionRunCallback(PlayerControlActionCallback.class, ActionParametersKt.actionParametersOf(pairs));
            ImageProvider iconProvider = ImageKt.ImageProvider(isPlaying ? R.drawable.rounded_pause_filled_24 : R.drawable.rounded_play_arrow_filled_24);
            String stringResource = context.getString(isPlaying ? R.string.common_pause : R.string.common_play);
            // Moves change bits into WidgetIconButton's slots: modifier, backgroundColor and
            // contentColor already sit in slots 0, 2 and 3 (mask 0x1f8e), iconSize goes from slot
            // 5 to 6 (<<3) and cornerRadius from slot 4 to 7 (<<9). The action, icon and label
            // slots stay 0 so WidgetIconButton compares them itself; isPlaying's bits are dropped
            // because it reaches WidgetIconButton only through the icon and label.
            WidgetIconButton(modifier, action, backgroundColor, contentColor, iconProvider, stringResource, iconSize, cornerRadius, restartGroup, dirty & 0x1f8e | dirty << 3 & 0x380000 | dirty << 9 & 0x1c00000, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartGroup.endRestartGroup();
        if (scope != null) {
            // iconSize may have been reassigned to its default, so an effectively final copy is
            // captured.
            float scopeIconSize = iconSize;
            scope.updateScope((recomposer, flags) -> {
                PlayPauseButton(modifier, isPlaying, backgroundColor, contentColor, cornerRadius, scopeIconSize, recomposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Same structure as PlayPauseButton with a fixed previous-track icon and label. Slots are
     * modifier 0, backgroundColor 1, contentColor 2, cornerRadius 3, iconSize 4; defaults bit 4
     * gives a 20 dp icon.
     */
    public static final void PreviousButton(GlanceModifier modifier, ColorProvider backgroundColor, ColorProvider contentColor, float cornerRadius, float iconSize, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer restartGroup = composer.startRestartGroup(-973863763);
        if ((changed & 6) == 0) {
            dirty = (restartGroup.changed(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? restartGroup.changed(backgroundColor) : restartGroup.changedInstance(backgroundColor)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= ((changed & 0x200) == 0 ? restartGroup.changed(contentColor) : restartGroup.changedInstance(contentColor)) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= restartGroup.changed(cornerRadius) ? 2048 : 1024;
        }
        int iconSizeDefault = defaults & 0x10;
        if (iconSizeDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartGroup.changed(iconSize) ? 16384 : 8192;
        }
        // With five slots the mask is 0x2493 and the all-unchanged value is 9362 (0x2492).
        if (restartGroup.shouldExecute((dirty & 0x2493) != 9362, dirty & 1)) {
            if (iconSizeDefault != 0) {
                iconSize = 20.0f;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-973863763, dirty, -1, "com.galtaria.mfbyy.ui.glancewidget.PreviousButton (WidgetComponents.kt:174)");
            }
            Context context = restartGroup.consume(CompositionLocalsKt.getLocalContext());
            ActionParameters.Pair[] pairs = {ActionKeys.INSTANCE.getPlayerActionKey().to("com.mrl.htyybfq.ACTION_WIDGET_PREVIOUS")};
            Action action = RunCallbackActionKt.actionRunCallback(PlayerControlActionCallback.class, ActionParametersKt.actionParametersOf(pairs));
            ImageProvider imageProvider = ImageKt.ImageProvider(R.drawable.rounded_skip_previous_filled_24);
            String stringResource = context.getString(R.string.common_previous_track);
            int shifted = dirty << 3;
            // Shifts each slot into place: backgroundColor 1→2 and contentColor 2→3 via <<3,
            // iconSize 4→6 via <<6, cornerRadius 3→7 via <<12. For example a changed cornerRadius
            // is 0x800 here and becomes 0x800000, the changed value in WidgetIconButton's
            // cornerRadius slot.
            WidgetIconButton(modifier, action, backgroundColor, contentColor, imageProvider, stringResource, iconSize, cornerRadius, restartGroup, dirty & 0xe | shifted & 0x380 | shifted & 0x1c00 | 0x380000 & dirty << 6 | dirty << 12 & 0x1c00000, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartGroup.endRestartGroup();
        if (scope != null) {
            float scopeIconSize = iconSize;
            scope.updateScope((recomposer, flags) -> {
                PreviousButton(modifier, backgroundColor, contentColor, cornerRadius, scopeIconSize, recomposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Matches PreviousButton in slots, defaults, flag remapping and 20 dp default icon; only the
     * group key, action string, icon and label differ.
     */
    public static final void NextButton(GlanceModifier modifier, ColorProvider backgroundColor, ColorProvider contentColor, float cornerRadius, float iconSize, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer restartGroup = composer.startRestartGroup(1511020457);
        if ((changed & 6) == 0) {
            dirty = (restartGroup.changed(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? restartGroup.changed(backgroundColor) : restartGroup.changedInstance(backgroundColor)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= ((changed & 0x200) == 0 ? restartGroup.changed(contentColor) : restartGroup.changedInstance(contentColor)) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= restartGroup.changed(cornerRadius) ? 2048 : 1024;
        }
        int iconSizeDefault = defaults & 0x10;
        if (iconSizeDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartGroup.changed(iconSize) ? 16384 : 8192;
        }
        if (restartGroup.shouldExecute((dirty & 0x2493) != 9362, dirty & 1)) {
            if (iconSizeDefault != 0) {
                iconSize = 20.0f;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1511020457, dirty, -1, "com.galtaria.mfbyy.ui.glancewidget.NextButton (WidgetComponents.kt:196)");
            }
            Context context = restartGroup.consume(CompositionLocalsKt.getLocalContext());
            // The NEXT action string is what lets the shared callback tell this button apart from
            // the others.
            ActionParameters.Pair[] pairs = {ActionKeys.INSTANCE.getPlayerActionKey().to("com.mrl.htyybfq.ACTION_WIDGET_NEXT")};
            Action action = RunCallbackActionKt.actionRunCallback(PlayerControlActionCallback.class, ActionParametersKt.actionParametersOf(pairs));
            ImageProvider imageProvider = ImageKt.ImageProvider(R.drawable.rounded_skip_next_filled_24);
            String stringResource = context.getString(R.string.common_next_track);
            int shifted = dirty << 3;
            WidgetIconButton(modifier, action, backgroundColor, contentColor, imageProvider, stringResource, iconSize, cornerRadius, restartGroup, dirty & 0xe | shifted & 0x380 | shifted & 0x1c00 | 0x380000 & dirty << 6 | dirty << 12 & 0x1c00000, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartGroup.endRestartGroup();
        if (scope != null) {
            float scopeIconSize = iconSize;
            scope.updateScope((recomposer, flags) -> {
                NextButton(modifier, backgroundColor, contentColor, cornerRadius, scopeIconSize, recomposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Has no iconSize parameter: it passes 0.0f with defaults 64, which sets WidgetIconButton's
     * iconSize default bit, so the icon is drawn at 20 dp and the 0.0f is never used.
     */
    public static final void ShuffleButton(GlanceModifier modifier, ColorProvider backgroundColor, ColorProvider contentColor, float cornerRadius, Composer composer, int changed) {
        int dirty = changed;
        Composer restartGroup = composer.startRestartGroup(1182213511);
        if ((changed & 6) == 0) {
            dirty = (restartGroup.changed(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? restartGroup.changed(backgroundColor) : restartGroup.changedInstance(backgroundColor)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= ((changed & 0x200) == 0 ? restartGroup.changed(contentColor) : restartGroup.changedInstance(contentColor)) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= restartGroup.changed(cornerRadius) ? 2048 : 1024;
        }
        // With four slots the mask is 0x493 and the all-unchanged value is 1170 (0x492).
        if (restartGroup.shouldExecute((dirty & 0x493) != 1170, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1182213511, dirty, -1, "com.galtaria.mfbyy.ui.glancewidget.ShuffleButton (WidgetComponents.kt:245)");
            }
            Context context = restartGroup.consume(CompositionLocalsKt.getLocalContext());
            ActionParameters.Pair[] pairs = {ActionKeys.INSTANCE.getPlayerActionKey().to("com.mrl.htyybfq.ACTION_WIDGET_SHUFFLE")};
            Action action = RunCallbackActionKt.actionRunCallback(PlayerControlActionCallback.class, ActionParametersKt.actionParametersOf(pairs));
            ImageProvider imageProvider = ImageKt.ImageProvider(R.drawable.rounded_shuffle_24);
            String stringResource = context.getString(R.string.common_shuffle);
            int shifted = dirty << 3;
            // The iconSize slot gets no bits here because WidgetIconButton marks a defaulted
            // iconSize static itself.
            WidgetIconButton(modifier, action, backgroundColor, contentColor, imageProvider, stringResource, 0.0f, cornerRadius, restartGroup, dirty & 0xe | shifted & 0x380 | shifted & 0x1c00 | dirty << 12 & 0x1c00000, 64);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope((recomposer, flags) -> {
                ShuffleButton(modifier, backgroundColor, contentColor, cornerRadius, recomposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * The caller supplies the icon through iconRes while the label is always common_repeat. Slots
     * are modifier 0, backgroundColor 1, iconRes 2, contentColor 3, cornerRadius 4.
     */
    public static final void RepeatButton(GlanceModifier modifier, ColorProvider backgroundColor, int iconRes, ColorProvider contentColor, float cornerRadius, Composer composer, int changed) {
        int dirty = changed;
        Composer restartGroup = composer.startRestartGroup(-309552020);
        if ((changed & 6) == 0) {
            dirty = (restartGroup.changed(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? restartGroup.changed(backgroundColor) : restartGroup.changedInstance(backgroundColor)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            // iconRes is an int, so changed compares it by value.
            dirty |= restartGroup.changed(iconRes) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= ((changed & 0x1000) == 0 ? restartGroup.changed(contentColor) : restartGroup.changedInstance(contentColor)) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= restartGroup.changed(cornerRadius) ? 16384 : 8192;
        }
        if (restartGroup.shouldExecute((dirty & 0x2493) != 9362, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-309552020, dirty, -1, "com.galtaria.mfbyy.ui.glancewidget.RepeatButton (WidgetComponents.kt:266)");
            }
            Context context = restartGroup.consume(CompositionLocalsKt.getLocalContext());
            ActionParameters.Pair[] pairs = {ActionKeys.INSTANCE.getPlayerActionKey().to("com.mrl.htyybfq.ACTION_WIDGET_REPEAT")};
            Action action = RunCallbackActionKt.actionRunCallback(PlayerControlActionCallback.class, ActionParametersKt.actionParametersOf(pairs));
            ImageProvider imageProvider = ImageKt.ImageProvider(iconRes);
            String stringResource = context.getString(R.string.common_repeat);
            // iconRes's slot is dropped because it reaches WidgetIconButton only through the
            // ImageProvider, whose slot stays 0; contentColor is in slot 3 on both sides, so dirty
            // & 0x1c00 is kept unshifted, while backgroundColor moves 1→2 (<<3) and cornerRadius
            // 4→7 (<<9).
            WidgetIconButton(modifier, action, backgroundColor, contentColor, imageProvider, stringResource, 0.0f, cornerRadius, restartGroup, dirty & 0xe | dirty << 3 & 0x380 | dirty & 0x1c00 | dirty << 9 & 0x1c00000, 64);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope((recomposer, flags) -> {
                RepeatButton(modifier, backgroundColor, iconRes, contentColor, cornerRadius, recomposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Shared body of every button, with eight slots (modifier, action, backgroundColor,
     * contentColor, iconProvider, contentDescription, iconSize, cornerRadius) at bits 1–24;
     * defaults bit 6 means iconSize was omitted and becomes 20 dp.
     */
    public static final void WidgetIconButton(GlanceModifier modifier, Action action, ColorProvider backgroundColor, ColorProvider contentColor, ImageProvider iconProvider, String contentDescription, float iconSize, float cornerRadius, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Composer restartGroup = composer.startRestartGroup(-2093622312);
        if ((changed & 6) == 0) {
            dirty = (restartGroup.changed(modifier) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? restartGroup.changed(action) : restartGroup.changedInstance(action)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= ((changed & 0x200) == 0 ? restartGroup.changed(backgroundColor) : restartGroup.changedInstance(backgroundColor)) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= ((changed & 0x1000) == 0 ? restartGroup.changed(contentColor) : restartGroup.changedInstance(contentColor)) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= ((0x8000 & changed) == 0 ? restartGroup.changed(iconProvider) : restartGroup.changedInstance(iconProvider)) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= restartGroup.changed(contentDescription) ? 131072 : 65536;
        }
        int iconSizeDefault = defaults & 0x40;
        if (iconSizeDefault != 0) {
            // A defaulted iconSize is marked static (0x180000), which is why callers using the
            // default pass no bits for this slot.
            dirty |= 0x180000;
        } else if ((0x180000 & changed) == 0) {
            dirty |= restartGroup.changed(iconSize) ? 1048576 : 524288;
        }
        if ((0xc00000 & changed) == 0) {
            dirty |= restartGroup.changed(cornerRadius) ? 8388608 : 4194304;
        }
        // With eight slots the mask is 0x492493 and the all-unchanged value is 4793490 (0x492492).
        if (restartGroup.shouldExecute((0x492493 & dirty) != 4793490, dirty & 1)) {
            if (iconSizeDefault != 0) {
                iconSize = 20.0f;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2093622312, dirty, -1, "com.galtaria.mfbyy.ui.glancewidget.WidgetIconButton (WidgetComponents.kt:149)");
            }
            // Adds background, then corner radius, then clickable to the caller's modifier;
            // because clickable sits on the Box's modifier, a tap anywhere on the Box runs the
            // action, not only a tap on the icon.
            GlanceModifier buttonModifier = ActionKt.clickable(ComposeJvmNames.cornerRadius_3ABfNKs(BackgroundKt.background(modifier, backgroundColor), cornerRadius), action);
            Alignment center = Alignment.Companion.getCenter();
            // Effectively final copy of the possibly defaulted iconSize for the content lambda.
            float contentSize = iconSize;
            // The Box centers its content; (Alignment.$stable << 3) | 0x180 marks the alignment
            // and content lambda slots, and defaults 0 means every argument is given.
            BoxKt.Box(buttonModifier, center,
                    (Function2) ComposableLambdaKt.rememberComposableLambda(-1669525446, true,
                    (Function2<Composer, Integer, Unit>) (composer1, changed1) -> WidgetIconButtonContent(iconProvider,
                    contentDescription, contentSize, contentColor, composer1, changed1), restartGroup, 54),
                    restartGroup, (Alignment.$stable << 3) | 0x180, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartGroup.endRestartGroup();
        if (scope != null) {
            float scopeIconSize = iconSize;
            scope.updateScope((recomposer, flags) -> {
                WidgetIconButton(modifier, action, backgroundColor, contentColor, iconProvider, contentDescription, scopeIconSize, cornerRadius, recomposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Draws iconProvider in an iconSize dp square, tinted with contentColor; defaults 8 sets the
     * content-scale default bit, so the 0 passed in that position is ignored and Image's own
     * default applies.
     */
    public static Unit WidgetIconButtonContent(ImageProvider iconProvider, String contentDescription, float iconSize, ColorProvider contentColor, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1669525446, changed, -1, "com.galtaria.mfbyy.ui.glancewidget.WidgetIconButton.<anonymous> (WidgetComponents.kt:157)");
            }
            ComposeJvmNames.Image_GCr5PR4(iconProvider, contentDescription, ComposeJvmNames.size_3ABfNKs(GlanceModifier.Companion, iconSize), 0, ColorFilter.Companion.tint(contentColor), composer, ColorFilter.$stable << 12, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Converts dimension from dp to pixels, truncates and raises the result to at least 64, then
     * asks ArtLoader for a bitmap sampled to that square size. Example: 24 dp at density 2.0 gives
     * 48, raised to 64; 96 dp at density 3.0 gives 288. AlbumArtImage checks the result for null
     * before caching or showing it.
     */
    public static final Bitmap loadScaledBitmap(Context context, String uri, float dimension) {
        int sizePx = RangesKt.coerceAtLeast((int) (dimension * context.getResources().getDisplayMetrics().density), 64);
        return ArtLoader.loadSampledBitmap(context, uri, sizePx, sizePx);
    }
}
