/*
 * Maps a genre to a theme color pair, a container color and a contrasting on-color, for light or
 * dark mode. Hex colors stored on the genre win. Otherwise a seed is hashed into one of two fixed
 * 20-entry palettes; the seed is the genre id, or the fallback string when the id is blank. A few
 * spellings of "unknown" get their own neutral pairs. getGenreColors is the full path: it checks
 * for unknown, resolves the base through resolveColorLong, then takes the on-color from the
 * genre's hex or computes it with getOnColor.
 */
package unnamed;

import android.util.LruCache;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import java.util.List;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class GenreColors {
    /**
     * Pair returned for unknown genres in dark mode; unknownLight is the light-mode counterpart.
     */
    public static final GenreThemeColor unknownDark = new GenreThemeColor(ColorKt.Color(4282006338L), ColorKt.Color(4294111734L), null);
    public static final GenreColors INSTANCE = new GenreColors();
    public static final LruCache cache = new LruCache(96);
    public static final long defaultColor = ColorKt.Color(4286348676L);
    public static final GenreThemeColor unknownLight = new GenreThemeColor(ColorKt.Color(4293256682L), ColorKt.Color(4279966496L), null);
    /**
     * Dark palette of 20 pairs. getPaletteFor indexes the light palette with this list's size too,
     * so both lists must keep the same length, and a given seed picks the same index in either
     * mode.
     */
    public static final List darkPalette = CollectionsKt.listOf(new GenreThemeColor[]{new GenreThemeColor(ColorKt.Color(4278209143L), ColorKt.Color(4290963455L), null), new GenreThemeColor(ColorKt.Color(4286403168L), ColorKt.Color(4294957284L), null), new GenreThemeColor(ColorKt.Color(4284693320L), ColorKt.Color(4294957292L), null), new GenreThemeColor(ColorKt.Color(4278210392L), ColorKt.Color(4287167231L), null), new GenreThemeColor(ColorKt.Color(4281487156L), ColorKt.Color(4291555280L), null), new GenreThemeColor(ColorKt.Color(4285419027L), ColorKt.Color(4294958764L), null), new GenreThemeColor(ColorKt.Color(4282337101L), ColorKt.Color(4292797419L), null), new GenreThemeColor(ColorKt.Color(4283057240L), ColorKt.Color(4293451512L), null), new GenreThemeColor(ColorKt.Color(4286393131L), ColorKt.Color(4294948011L), null), new GenreThemeColor(ColorKt.Color(4284179200L), ColorKt.Color(4292736617L), null), new GenreThemeColor(ColorKt.Color(4278210631L), ColorKt.Color(4287427814L), null), new GenreThemeColor(ColorKt.Color(4283381643L), ColorKt.Color(4293582335L), null), new GenreThemeColor(ColorKt.Color(4287318626L), ColorKt.Color(4294957538L), null), new GenreThemeColor(ColorKt.Color(4285684736L), ColorKt.Color(4294959236L), null), new GenreThemeColor(ColorKt.Color(4278198587L), ColorKt.Color(4288269311L), null), new GenreThemeColor(ColorKt.Color(4280504445L), ColorKt.Color(4291945727L), null), new GenreThemeColor(ColorKt.Color(4287823882L), ColorKt.Color(4294957782L), null), new GenreThemeColor(ColorKt.Color(4282730063L), ColorKt.Color(4291086032L), null), new GenreThemeColor(ColorKt.Color(4284301173L), ColorKt.Color(4293441279L), null), new GenreThemeColor(ColorKt.Color(4286208256L), ColorKt.Color(4294958757L), null)});
    public static final List lightPalette = CollectionsKt.listOf(new GenreThemeColor[]{new GenreThemeColor(ColorKt.Color(4292338687L), ColorKt.Color(4278213313L), null), new GenreThemeColor(ColorKt.Color(4294957284L), ColorKt.Color(4284684341L), null), new GenreThemeColor(ColorKt.Color(4294957292L), ColorKt.Color(4284685131L), null), new GenreThemeColor(ColorKt.Color(4291619050L), ColorKt.Color(4278210392L), null), new GenreThemeColor(ColorKt.Color(4291555280L), ColorKt.Color(4278460678L), null), new GenreThemeColor(ColorKt.Color(4294958764L), ColorKt.Color(4280817920L), null), new GenreThemeColor(ColorKt.Color(4293915127L), ColorKt.Color(4282664783L), null), new GenreThemeColor(ColorKt.Color(4293451512L), ColorKt.Color(4280097067L), null), new GenreThemeColor(ColorKt.Color(4294948011L), ColorKt.Color(4285071365L), null), new GenreThemeColor(ColorKt.Color(4292736617L), ColorKt.Color(4281283328L), null), new GenreThemeColor(ColorKt.Color(4287427814L), ColorKt.Color(4278198300L), null), new GenreThemeColor(ColorKt.Color(4293582335L), ColorKt.Color(4280352861L), null), new GenreThemeColor(ColorKt.Color(4294957538L), ColorKt.Color(4282058525L), null), new GenreThemeColor(ColorKt.Color(4294959236L), ColorKt.Color(4280490752L), null), new GenreThemeColor(ColorKt.Color(4288269311L), ColorKt.Color(4278202968L), null), new GenreThemeColor(ColorKt.Color(4291945727L), ColorKt.Color(4278524982L), null), new GenreThemeColor(ColorKt.Color(4294957782L), ColorKt.Color(4282449922L), null), new GenreThemeColor(ColorKt.Color(4293059305L), ColorKt.Color(4279835680L), null), new GenreThemeColor(ColorKt.Color(4294105855L), ColorKt.Color(4281073743L), null), new GenreThemeColor(ColorKt.Color(4294958757L), ColorKt.Color(4280686848L), null)});

    /**
     * With no usable explicit color, this returns the container color of the palette entry picked
     * for the seed.
     */
    public final long resolveColorLong(Genre genre, boolean isDark, String fallbackSeed) {
        // isDark chooses between the dark and light hex. A null genre, or a missing, blank or
        // unparsable hex, falls through to the seed path.
        Color parsed = parseColorOrNull(isDark ? genre != null ? genre.getDarkColorHex() : null : genre != null ? genre.getLightColorHex() : null);
        if (parsed != null) {
            return ComposeJvmNames.unbox_impl(parsed);
        }
        // Without an explicit color, derive one from the genre id or the fallback seed
        String seed = fallbackSeed;
        if (genre != null) {
            String id = genre.getId();
            // A blank id is treated like a missing one, so the fallback seed is kept.
            if (id != null && !StringUtils.isBlank(id)) {
                seed = id;
            }
        }
        // A seed that spells unknown yields the unknown pair's container color here rather than a
        // palette entry.
        return getPaletteFor(seed, isDark).getColor();
    }

    public final GenreThemeColor getPaletteFor(String genreId, boolean isDark) {
        if (isUnknownGenre(genreId)) {
            return isDark ? unknownDark : unknownLight;
        }
        // Example: the seed "rock" hashes to 3506021, and 3506021 % 20 = 1, so the second entry of
        // the chosen palette is returned.
        return (GenreThemeColor) (isDark ? darkPalette : lightPalette).get(Math.abs(genreId.hashCode()) % darkPalette.size());
    }

    public final Color parseColorOrNull(String hex) {
        // Null, empty or whitespace-only input counts as no color.
        if (hex == null || StringUtils.isBlank(hex)) {
            return null;
        }
        if (!StringsKt.startsWith(hex, "#", false)) {
            // A bare value such as "FF5722" becomes "#FF5722", because Android's parser needs the
            // leading '#'. As a result, names like "red" become "#red" and fail to parse.
            hex = "#" + hex;
        }
        try {
            return ComposeJvmNames.box_impl(ColorKt.Color(android.graphics.Color.parseColor(hex)));
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    public final GenreThemeColor getGenreColors(Genre genre, boolean isDark, String fallbackSeed) {
        String id = genre != null ? genre.getId() : null;
        // Uses the same seed choice as resolveColorLong, so the unknown check sees the fallback
        // whenever the id is blank.
        if (id == null || StringUtils.isBlank(id)) {
            id = fallbackSeed;
        }
        // Unknown genres return here, before any hex is read, so explicit colors stored on them
        // are ignored.
        if (isUnknownGenre(id)) {
            return isDark ? unknownDark : unknownLight;
        }
        long baseColor = resolveColorLong(genre, isDark, fallbackSeed);
        String onColorHex = isDark ? genre != null ? genre.getOnDarkColorHex() : null : genre != null ? genre.getOnLightColorHex() : null;
        Color parsedOnColor = parseColorOrNull(onColorHex);
        // An explicit on-color hex wins. Otherwise the on-color is derived from the resolved base,
        // whether that base came from a hex or from the palette.
        return new GenreThemeColor(baseColor, parsedOnColor != null ? ComposeJvmNames.unbox_impl(parsedOnColor) : getOnColor(baseColor), null);
    }

    // Blends toward white for dark colors and toward black for light ones
    public final long getOnColor(long color) {
        // Luma uses the weights 0.299, 0.587 and 0.114 on components in 0..1, and exactly 0.5
        // counts as dark. Pure red gives 0.299, so it moves 90% of the way to white. Yellow gives
        // 0.886, so it moves 90% toward black.
        return ComposeJvmNames.getRed_impl(color) * 0.299d + ComposeJvmNames.getGreen_impl(color) * 0.587d + ComposeJvmNames.getBlue_impl(color) * 0.114d <= 0.5d ? ComposeJvmNames.lerp_jxsXWHM(color, ComposeJvmNames.getWhite_0d7_KjU(), 0.9f) : ComposeJvmNames.lerp_jxsXWHM(color, ComposeJvmNames.getBlack_0d7_KjU(), 0.9f);
    }

    public final boolean isUnknownGenre(String genreId) {
        // Trimming and lowercasing with Locale.ROOT keep the result independent of the device
        // locale. Only the three listed spellings match, so "Unknown-Genre" does not.
        String lowerCase = StringUtils.trim(genreId).toString().toLowerCase(Locale.ROOT);
        return Intrinsics.areEqual(lowerCase, "unknown") || Intrinsics.areEqual(lowerCase, "unknown genre") || Intrinsics.areEqual(lowerCase, "unknown_genre");
    }
}
