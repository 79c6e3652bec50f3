/*
 * Picks one seed color from a bitmap and builds light and dark Material color schemes from a seed.
 * seedColorFromBitmap checks the static LRU cache, downscales the bitmap, reads its pixels and
 * passes them to seedColorFromPixels. That method quantizes the pixels and returns the plain
 * average for near-gray images. Otherwise it ranks the quantized colors against a weighted average
 * and harmonizes the winner with the pixels. An accuracy fraction from 0 to 1 moves most
 * thresholds between two fixed ends through lerpDouble. schemesFromSeed then builds a
 * DynamicScheme for each brightness, converts it to a Compose ColorScheme and desaturates both
 * when the seed is neutral.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.compose.material3.ColorScheme;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.MathUtils;
import com.google.android.material.color.utilities.QuantizerCelebi;
import com.google.android.material.color.utilities.SchemeExpressive;
import com.google.android.material.color.utilities.SchemeFruitSalad;
import com.google.android.material.color.utilities.SchemeTonalSpot;
import com.google.android.material.color.utilities.SchemeVibrant;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.ranges.RangesKt;

public abstract class BitmapColorSchemes {
    // Seed colors keyed by bitmap and options hash
    public static final LruCache seedColorCache = new LruCache<>(32);

    /**
     * Sums each RGB channel into a long, so large pixel arrays cannot overflow, then divides by
     * the count with truncation; input alpha is ignored and the result is made opaque. Example:
     * 0xFF102030 and 0xFF304050 give red (16+48)/2=32, green 48, blue 64, so 0xFF203040.
     */
    public static final int averageArgb(int[] iArr) {
        if (!(iArr.length == 0)) {
            int length = iArr.length;
            long j = 0;
            long j2 = 0;
            long j3 = 0;
            int i = 0;
            while (i < length) {
                int i2 = iArr[i];
                j += (long) ((i2 >>> 16) & 0xff);
                j2 += (long) ((i2 >>> 8) & 0xff);
                j3 += (long) (i2 & 0xff);
                i++;
            }
            long length2 = (long) iArr.length;
            return (RangesKt.coerceIn((int) (j / length2), 0, 0xff) << 16) | (-16777216) | (RangesKt.coerceIn((int) (j2 / length2), 0, 0xff) << 8) | RangesKt.coerceIn((int) (j3 / length2), 0, 0xff);
        }
        // An empty array has no average, so the primary of the fallback dark scheme is returned as
        // ARGB instead.
        return ComposeJvmNames.toArgb_8_81llA(ComposeJvmNames.getPrimary_0d7_KjU(FallbackSchemes.darkScheme()));
    }

    public static final void clearSeedCache() {
        seedColorCache.evictAll();
    }

    /**
     * Returns a Compose Color long. The key mixes bitmap.hashCode() times 31 with the options
     * hash, so a hit returns at once without reading or scaling the bitmap.
     */
    public static final long seedColorFromBitmap(Bitmap bitmap, ColorExtractionConfig seedOptions) {
        int bitmapHash = bitmap.hashCode() * 31;
        int cacheKey = seedOptions.hashCode() + bitmapHash;
        Color cached = (Color) seedColorCache.get(cacheKey);
        if (cached != null) {
            return ComposeJvmNames.unbox_impl(cached);
        }
        Bitmap scaled = downscaleBitmap(bitmap, seedOptions.getDownscaleMaxDimension());
        long seedColor;
        try {
            // The buffer holds width times height ints of the scaled copy; a downscale limit of
            // 128 caps it at 128*128=16384 pixels, while a limit of zero or less reads the full
            // bitmap.
            int[] pixels = new int[scaled.getWidth() * scaled.getHeight()];
            scaled.getPixels(pixels, 0, scaled.getWidth(), 0, 0, scaled.getWidth(), scaled.getHeight());
            seedColor = ColorKt.Color(seedColorFromPixels(pixels, seedOptions));
        } catch (Throwable e) {
            // Any failure falls back to the default primary color
            seedColor = ComposeJvmNames.getPrimary_0d7_KjU(FallbackSchemes.darkScheme());
        }
        // The fallback from the catch block is cached as well, so later calls with the same key
        // return it without retrying the extraction.
        seedColorCache.put(cacheKey, ComposeJvmNames.box_impl(seedColor));
        // downscaleBitmap returns the caller's own bitmap when no scaling is needed; only a copy
        // made here is recycled, otherwise the caller's bitmap would be destroyed.
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return seedColor;
    }

    /**
     * Builds the light scheme with isDark false and the dark scheme with isDark true from the same
     * HCT seed; any throwable, including an unhandled palette style, yields the fallback light and
     * dark pair.
     */
    public static final SchemePair schemesFromSeed(long color, PaletteStyle paletteStyle) {
        try {
            int argb = ComposeJvmNames.toArgb_8_81llA(color);
            Hct hct = Hct.fromInt(argb);
            // A seed counts as neutral only when both its HCT chroma and its RGB channel spread
            // are small, and then every role in both schemes is turned gray.
            boolean neutral = isNeutral(argb, hct);
            ColorScheme lightScheme = toColorScheme(createDynamicScheme(hct, paletteStyle, false));
            ColorScheme darkScheme = toColorScheme(createDynamicScheme(hct, paletteStyle, true));
            return neutral ? new SchemePair(desaturateScheme(lightScheme), desaturateScheme(darkScheme))
                    : new SchemePair(lightScheme, darkScheme);
        } catch (Throwable e) {
            return new SchemePair(FallbackSchemes.lightScheme(), FallbackSchemes.darkScheme());
        }
    }

    /**
     * Returns null for an empty array, when no pixel qualifies, or when under 4% of pixels
     * qualify. Pixels are skipped when alpha is under 28, when R+G+B is 36 or less, or when chroma
     * is below a minimum that moves from 10 to 6 with accuracy. Each kept pixel is weighted by 1 +
     * tone/100 + boost times (chroma minus minimum)/24, with the boost moving from 1 to 0.42.
     * Example at accuracy 0: chroma 34 and tone 50 give 1 + 0.5 + 1 = 2.5.
     */
    public static final ColorCandidate weightedAverageColor(int[] iArr, double d) {
        if (iArr.length == 0) {
            return null;
        }
        double lerpDouble = lerpDouble(10.0d, 6.0d, d);
        double lerpDouble2 = lerpDouble(1.0d, 0.42d, d);
        double d3 = 0.0d;
        double d4 = 0.0d;
        double d5 = 0.0d;
        double d6 = 0.0d;
        int i = 0;
        for (int i2 : iArr) {
            if (((i2 >>> 24) & 0xff) >= 28) {
                int i3 = ((i2 >>> 16) & 0xff) + ((i2 >>> 8) & 0xff) + (i2 & 0xff);
                if (i3 <= 36) {
                    continue;
                } else {
                    Hct fromInt = Hct.fromInt(i2);
                    if (fromInt.getChroma() < lerpDouble) {
                        continue;
                    } else {
                        double coerceAtLeast = RangesKt.coerceAtLeast((fromInt.getChroma() - lerpDouble) / 24.0d, 0.0d);
                        double tone = coerceAtLeast * lerpDouble2 + 1.0d + fromInt.getTone() / 100.0d;
                        d3 += ((double) ((i2 >>> 16) & 0xff)) * tone;
                        d4 += ((double) ((i2 >>> 8) & 0xff)) * tone;
                        d5 += ((double) (i2 & 0xff)) * tone;
                        d6 += tone;
                        i++;
                    }
                }
            }
        }
        if (d6 <= 0.0d) {
            return null;
        }
        // Example: 1000 pixels with only 39 kept is 3.9%, so the average is rejected as
        // unrepresentative.
        if (((double) i) / ((double) iArr.length) < 0.04d) {
            return null;
        }
        // Each weighted channel mean is rounded and clamped to 0..255, and the 0xFF000000 mask
        // makes the candidate opaque.
        int argb = (-16777216) | (RangesKt.coerceIn(NumberRounder.roundToIntClamped(d3 / d6), 0, 0xff) << 16) | (RangesKt.coerceIn(NumberRounder.roundToIntClamped(d4 / d6), 0, 0xff) << 8) | RangesKt.coerceIn(NumberRounder.roundToIntClamped(d5 / d6), 0, 0xff);

        Hct colorCandidate2 = Hct.fromInt(argb);
        return new ColorCandidate(argb, Objects.requireNonNull(colorCandidate2));
    }

    /**
     * A similarity bonus against a reference color: each term is weight times max(limit minus
     * difference, 0)/limit, so it falls linearly to zero at the limit. At accuracy 0 the hue,
     * chroma and tone limits are 90, 32 and 28 with weights 18, 7 and 3, at most 28 points; at
     * accuracy 1 the limits are 52, 18 and 18 with weights 28, 14 and 6. Example at 0: hue apart
     * 45, equal chroma, tone apart 28 gives 9 + 7 + 0 = 16.
     */
    public static final double colorDifferenceScore(Hct hct, Hct hct2, double d) {
        double differenceDegrees = MathUtils.differenceDegrees(hct.getHue(), hct2.getHue());
        double abs = Math.abs(hct.getChroma() - hct2.getChroma());
        double abs2 = Math.abs(hct.getTone() - hct2.getTone());
        double lerpDouble = lerpDouble(90.0d, 52.0d, d);
        double lerpDouble2 = lerpDouble(32.0d, 18.0d, d);
        double lerpDouble3 = lerpDouble(28.0d, 18.0d, d);
        double lerpDouble4 = lerpDouble(18.0d, 28.0d, d);
        double lerpDouble5 = lerpDouble(7.0d, 14.0d, d);
        return (lerpDouble4 * (RangesKt.coerceAtLeast(lerpDouble - differenceDegrees, 0.0d) / lerpDouble)) + (lerpDouble5 * (RangesKt.coerceAtLeast(lerpDouble2 - abs, 0.0d) / lerpDouble2)) + (lerpDouble(3.0d, 6.0d, d) * (RangesKt.coerceAtLeast(lerpDouble3 - abs2, 0.0d) / lerpDouble3));
    }

    /**
     * Penalizes only chroma above the reference by more than an allowance that moves from 18 to 8,
     * at a slope from 0.18 to 0.38; lower chroma costs nothing. Example at accuracy 1: chroma 60
     * against 40 gives (20-8)*0.38 = 4.56.
     */
    public static final double chromaExcessPenalty(Hct hct, Hct hct2, double d) {
        double lerpDouble = lerpDouble(18.0d, 8.0d, d);
        double lerpDouble2 = lerpDouble(0.18d, 0.38d, d);
        double chroma = (hct.getChroma() - hct2.getChroma()) - lerpDouble;
        return chroma <= 0.0d ? 0.0d : chroma * lerpDouble2;
    }

    /**
     * Counts weight each quantized color, and entries with a count of zero or less are ignored. It
     * is true only when at least 92% of the weight has chroma 8 or less, at most 3% has chroma 18
     * or more, and the weighted mean chroma is 9 or less. An empty map or one with no positive
     * counts gives false.
     */
    public static final boolean isMostlyGrayscale(Map<Integer, Integer> map) {
        if (map.isEmpty()) {
            return false;
        }
        double d = 0.0d;
        double d2 = 0.0d;
        double d3 = 0.0d;
        double d4 = 0.0d;

        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            int intValue = entry.getKey().intValue();
            int intValue2 = entry.getValue().intValue();
            if (intValue2 > 0) {
                double d5 = (double) intValue2;
                double chroma = Hct.fromInt(intValue).getChroma();
                d4 += d5;
                d3 += chroma * d5;
                if (chroma <= 8.0d) {
                    d2 += d5;
                }
                if (chroma >= 18.0d) {
                    d += d5;
                }
            }
        }
        if (d4 <= 0.0d) {
            return false;
        }
        return d2 / d4 >= 0.92d && d / d4 <= 0.03d && d3 / d4 <= 9.0d;
    }

    /**
     * Needs both HCT chroma of 12 or less and an RGB channel spread of 10 or less.
     */
    public static final boolean isNeutral(int i, Hct hct) {
        return hct.getChroma() <= 12.0d && isGrayscale(i);
    }

    /**
     * Takes the largest of the three pairwise channel differences and ignores alpha. Example:
     * 0x808A85 has differences 10, 5 and 5 and passes, while 0x808B80 differs by 11 and fails.
     */
    public static final boolean isGrayscale(int i) {
        int abs = Math.abs(((i >>> 16) & 0xff) - ((i >>> 8) & 0xff));
        int abs2 = Math.abs(((i >>> 8) & 0xff) - (i & 0xff));
        return Math.max(abs, Math.max(abs2, Math.abs(((i >>> 16) & 0xff) - (i & 0xff)))) <= 10;
    }

    /**
     * A limit of zero or less, or a bitmap already within the limit on both sides, returns the
     * same instance. Otherwise the longer side is scaled to the limit and the aspect ratio is
     * kept, with each side at least 1 pixel. Example: 4000x1000 with limit 200 scales by 0.05 to
     * 200x50. The last argument asks for filtered scaling.
     */
    public static final Bitmap downscaleBitmap(Bitmap bitmap, int i) {
        if (i > 0) {
            if (!(bitmap.getWidth() <= i && bitmap.getHeight() <= i)) {
                float max = ((float) i) / ((float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, RangesKt.coerceAtLeast(NumberRounder.roundFloatToInt(((float) bitmap.getWidth()) * max), 1), RangesKt.coerceAtLeast(NumberRounder.roundFloatToInt(((float) bitmap.getHeight()) * max), 1), true);
                return createScaledBitmap;
            }
        }
        return bitmap;
    }

    /**
     * Sends every role of the scheme through desaturateColor and passes the results, in role
     * order, to the copy helper, so the returned scheme has no colored role left.
     */
    public static final ColorScheme desaturateScheme(ColorScheme colorScheme) {
        return ComposeJvmNames.copy__VG5OTI(colorScheme, desaturateColor(ComposeJvmNames.getPrimary_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnPrimary_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getPrimaryContainer_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnPrimaryContainer_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getInversePrimary_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getSecondary_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnSecondary_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getSecondaryContainer_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnSecondaryContainer_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getTertiary_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnTertiary_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getTertiaryContainer_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnTertiaryContainer_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getBackground_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnBackground_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getSurface_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnSurface_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getSurfaceVariant_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnSurfaceVariant_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getSurfaceTint_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getInverseSurface_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getInverseOnSurface_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getError_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnError_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getErrorContainer_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnErrorContainer_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOutline_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOutlineVariant_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getScrim_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getSurfaceBright_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getSurfaceDim_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getSurfaceContainer_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getSurfaceContainerHigh_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getSurfaceContainerHighest_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getSurfaceContainerLow_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getSurfaceContainerLowest_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getPrimaryFixed_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getPrimaryFixedDim_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnPrimaryFixed_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnPrimaryFixedVariant_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getSecondaryFixed_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getSecondaryFixedDim_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnSecondaryFixed_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnSecondaryFixedVariant_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getTertiaryFixed_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getTertiaryFixedDim_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnTertiaryFixed_0d7_KjU(colorScheme)), desaturateColor(ComposeJvmNames.getOnTertiaryFixedVariant_0d7_KjU(colorScheme)));
    }

    /**
     * Converts to HSL and zeroes hue and saturation while keeping lightness, giving a gray of the
     * same HSL lightness.
     */
    public static final long desaturateColor(long j) {
        int argb = ComposeJvmNames.toArgb_8_81llA(j);
        float[] fArr = new float[3];
        ColorUtils.colorToHSL(argb, fArr);
        fArr[0] = 0.0f;
        fArr[1] = 0.0f;
        return ColorKt.Color(ColorUtils.HSLToColor(fArr));
    }

    /**
     * Wraps each ARGB int role of the dynamic scheme in a Compose Color, in the same role order
     * that desaturateScheme uses.
     */
    public static final ColorScheme toColorScheme(DynamicScheme dynamicScheme) {
        return ComposeJvmNames.ColorScheme(ColorKt.Color(dynamicScheme.getPrimary()), ColorKt.Color(dynamicScheme.getOnPrimary()), ColorKt.Color(dynamicScheme.getPrimaryContainer()), ColorKt.Color(dynamicScheme.getOnPrimaryContainer()), ColorKt.Color(dynamicScheme.getInversePrimary()), ColorKt.Color(dynamicScheme.getSecondary()), ColorKt.Color(dynamicScheme.getOnSecondary()), ColorKt.Color(dynamicScheme.getSecondaryContainer()), ColorKt.Color(dynamicScheme.getOnSecondaryContainer()), ColorKt.Color(dynamicScheme.getTertiary()), ColorKt.Color(dynamicScheme.getOnTertiary()), ColorKt.Color(dynamicScheme.getTertiaryContainer()), ColorKt.Color(dynamicScheme.getOnTertiaryContainer()), ColorKt.Color(dynamicScheme.getBackground()), ColorKt.Color(dynamicScheme.getOnBackground()), ColorKt.Color(dynamicScheme.getSurface()), ColorKt.Color(dynamicScheme.getOnSurface()), ColorKt.Color(dynamicScheme.getSurfaceVariant()), ColorKt.Color(dynamicScheme.getOnSurfaceVariant()), ColorKt.Color(dynamicScheme.getSurfaceTint()), ColorKt.Color(dynamicScheme.getInverseSurface()), ColorKt.Color(dynamicScheme.getInverseOnSurface()), ColorKt.Color(dynamicScheme.getError()), ColorKt.Color(dynamicScheme.getOnError()), ColorKt.Color(dynamicScheme.getErrorContainer()), ColorKt.Color(dynamicScheme.getOnErrorContainer()), ColorKt.Color(dynamicScheme.getOutline()), ColorKt.Color(dynamicScheme.getOutlineVariant()), ColorKt.Color(dynamicScheme.getScrim()), ColorKt.Color(dynamicScheme.getSurfaceBright()), ColorKt.Color(dynamicScheme.getSurfaceDim()), ColorKt.Color(dynamicScheme.getSurfaceContainer()), ColorKt.Color(dynamicScheme.getSurfaceContainerHigh()), ColorKt.Color(dynamicScheme.getSurfaceContainerHighest()), ColorKt.Color(dynamicScheme.getSurfaceContainerLow()), ColorKt.Color(dynamicScheme.getSurfaceContainerLowest()), ColorKt.Color(dynamicScheme.getPrimaryFixed()), ColorKt.Color(dynamicScheme.getPrimaryFixedDim()), ColorKt.Color(dynamicScheme.getOnPrimaryFixed()), ColorKt.Color(dynamicScheme.getOnPrimaryFixedVariant()), ColorKt.Color(dynamicScheme.getSecondaryFixed()), ColorKt.Color(dynamicScheme.getSecondaryFixedDim()), ColorKt.Color(dynamicScheme.getOnSecondaryFixed()), ColorKt.Color(dynamicScheme.getOnSecondaryFixedVariant()), ColorKt.Color(dynamicScheme.getTertiaryFixed()), ColorKt.Color(dynamicScheme.getTertiaryFixedDim()), ColorKt.Color(dynamicScheme.getOnTertiaryFixed()), ColorKt.Color(dynamicScheme.getOnTertiaryFixedVariant()));
    }

    /**
     * The boolean selects the dark variant and the 0.0 contrast level asks for standard contrast.
     * Any other style falls to the default and throws, which schemesFromSeed turns into the
     * fallback pair.
     */
    public static final DynamicScheme createDynamicScheme(Hct hct, PaletteStyle paletteStyle, boolean z) {
        switch (paletteStyle) {
            case TONAL_SPOT:
                return new SchemeTonalSpot(hct, z, 0.0d);
            case VIBRANT:
                return new SchemeVibrant(hct, z, 0.0d);
            case EXPRESSIVE:
                return new SchemeExpressive(hct, z, 0.0d);
            case FRUIT_SALAD:
                return new SchemeFruitSalad(hct, z, 0.0d);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Mixes all four channels, alpha included, linearly; the ratio is clamped, so 0 returns
     * argb1's channels and 1 returns argb2's. Example: channels 0 and 200 at ratio 0.5 give 100.
     */
    public static final int blendArgb(int argb1, int argb2, float ratio) {
        float clamped = RangesKt.coerceIn(ratio, 0.0f, 1.0f);
        float inverseRatio = 1.0f - clamped;
        int alpha = RangesKt.coerceIn(NumberRounder.roundFloatToInt(((argb1 >>> 24) & 0xff) * inverseRatio + ((argb2 >>> 24) & 0xff) * clamped), 0, 0xff);
        int red = RangesKt.coerceIn(NumberRounder.roundFloatToInt(((argb1 >>> 16) & 0xff) * inverseRatio + ((argb2 >>> 16) & 0xff) * clamped), 0, 0xff);
        int green = RangesKt.coerceIn(NumberRounder.roundFloatToInt(((argb1 >>> 8) & 0xff) * inverseRatio + ((argb2 >>> 8) & 0xff) * clamped), 0, 0xff);
        int blue = RangesKt.coerceIn(NumberRounder.roundFloatToInt((argb1 & 0xff) * inverseRatio + (argb2 & 0xff) * clamped), 0, 0xff);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    /**
     * The fraction is clamped to 0..1, so the result always lies between the two ends. Example:
     * lerpFloat(0.42, 0.72, 0.5) is 0.57.
     */
    public static final float lerpFloat(float from, float to, float fraction) {
        float clampedFraction = RangesKt.coerceIn(fraction, 0.0f, 1.0f);
        return from + ((to - from) * clampedFraction);
    }

    /**
     * Same clamped interpolation as lerpFloat in double precision. Example: lerpDouble(10, 6, 0.5)
     * is 8, and a fraction of 2 gives 6 rather than extrapolating.
     */
    public static final double lerpDouble(double from, double to, double fraction) {
        double clampedFraction = RangesKt.coerceIn(fraction, 0.0d, 1.0d);
        return from + ((to - from) * clampedFraction);
    }

    /**
     * Turns quantized colors with counts into a hue-diverse list of ARGB ints ordered by score, or
     * a list holding only fallbackColor when nothing qualifies. The optional reference color pulls
     * the chroma target and adds the similarity bonus and excess penalty, and accuracy moves each
     * threshold toward its fixed end.
     */
    public static final List rankCandidateColors(Map<Integer, Integer> map, ColorScoringConfig scoreOptions, int fallbackColor, ColorCandidate colorCandidate, double d) {
        if (map.isEmpty()) {
            return CollectionsKt.listOf(fallbackColor);
        }
        ArrayList<Hct> arrayList = new ArrayList<>(map.size());
        int[] iArr = new int[360];
        double d2 = 0.0d;
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            int intValue = entry.getKey().intValue();
            int intValue2 = entry.getValue().intValue();
            if (intValue2 > 0) {
                Hct kotlinHct = Hct.fromInt(intValue);
                arrayList.add(kotlinHct);
                // The hue is floored and wrapped into 0..359, so hue 359.7 lands in bin 359 and
                // each bin accumulates counts.
                iArr[MathUtils.sanitizeDegreesInt((int) Math.floor(kotlinHct.getHue()))] = iArr[MathUtils.sanitizeDegreesInt((int) Math.floor(kotlinHct.getHue()))] + intValue2;
                d2 += (double) intValue2;
            }
        }
        if (d2 <= 0.0d) {
            return CollectionsKt.listOf(fallbackColor);
        }
        double lerpDouble = lerpDouble(scoreOptions.getCutoffChroma(), 3.5d, d);
        // With a reference, the target chroma moves up to 92% of the way toward the reference
        // chroma clamped to 12..72. Example: target 48, reference chroma 80 becomes 72, and
        // accuracy 1 gives 48 + 24*0.92 = 70.08.
        double lerpDouble2 = colorCandidate != null ? lerpDouble(scoreOptions.getTargetChroma(), RangesKt.coerceIn(colorCandidate.getHct().getChroma(), 12.0d, 72.0d), 0.92d * d) : scoreOptions.getTargetChroma();
        double lerpDouble3 = lerpDouble(scoreOptions.getWeightChromaAbove(), 0.14d, d);
        double lerpDouble4 = lerpDouble(scoreOptions.getWeightChromaBelow(), 0.04d, d);
        // Hue proportions summed over a window from -14 to +15 degrees around each hue
        double[] dArr = new double[360];
        // Each source bin i adds its share of the total count to bins i-14 through i+15, wrapping,
        // so bin h ends up holding the shares of hues h-15 through h+14. Example: all weight at
        // hue 10 fills bins 356 through 25 with 1.0 each.
        for (int i = 0; i < 360; i++) {
            double d3 = ((double) iArr[i]) / d2;
            for (int hue = i - 14; hue <= i + 15; hue++) {
                dArr[MathUtils.sanitizeDegreesInt(hue)] = dArr[MathUtils.sanitizeDegreesInt(hue)] + d3;
            }
        }
        ArrayList<ScoredColor> arrayList2 = new ArrayList<>(arrayList.size());

        for (Hct hct : arrayList) {

            // Looks up the smoothed share by the rounded hue, wrapped into 0..359.
            double d4 = dArr[MathUtils.sanitizeDegreesInt(NumberRounder.roundToIntClamped(hct.getHue()))];
            // Colors below the chroma cutoff, or whose smoothed share is at or below
            // cutoffExcitedProportion, are left out of scoring.
            if (!(hct.getChroma() < lerpDouble) && !(d4 <= scoreOptions.getCutoffExcitedProportion())) {
                double d5 = 1.0d * ((100.0d * d4) * scoreOptions.getWeightProportion());
                // Chroma below the target gives a negative term using the below weight, and above
                // it a positive term using the above weight. Example: target 48 and above weight
                // 0.3 make chroma 60 worth +3.6, and below weight 0.1 makes chroma 30 worth -1.8.
                double d6 = (hct.getChroma() < lerpDouble2 ? lerpDouble4 : lerpDouble3) * (hct.getChroma() - lerpDouble2);
                double colorDifferenceScore = colorCandidate != null ? colorDifferenceScore(hct, colorCandidate.getHct(), d) : 0.0d;
                double chromaExcessPenalty = colorCandidate != null ? chromaExcessPenalty(hct, colorCandidate.getHct(), d) : 0.0d;
                arrayList2.add(new ScoredColor(hct, (d5 + d6) + colorDifferenceScore - chromaExcessPenalty));
            }
        }
        if (arrayList2.isEmpty()) {
            return CollectionsKt.listOf(fallbackColor);
        }
        if (arrayList2.size() > 1) {
            // Highest score first
            CollectionsKt.sortWith((List) arrayList2, (Comparator) new Comparator<ScoredColor>() {
                @Override
                public final int compare(ScoredColor t, ScoredColor t2) {
                    // Comparing the second score to the first reverses the natural order, so the
                    // list runs from highest to lowest score.
                    return ComparisonsKt.compareValues(Double.valueOf(t2.getScore()), Double.valueOf(t.getScore()));
                }
            });
        }
        // The hue separation range moves toward 10..64 degrees with accuracy; the minimum is kept
        // at 1 or more and the maximum at the minimum or more, so the loop below runs at least
        // once.
        int i2 = RangesKt.coerceAtLeast(NumberRounder.roundToIntClamped(lerpDouble(scoreOptions.getMinHueDifference(), 10.0d, d)), 1);
        int d7 = RangesKt.coerceAtLeast(NumberRounder.roundToIntClamped(lerpDouble(scoreOptions.getMaxHueDifference(), 64.0d, d)), i2);
        int d8 = RangesKt.coerceAtLeast(scoreOptions.getMaxColorCount(), 1);
        // Lower the required hue distance until enough colors are chosen
        ArrayList<Hct> arrayList3 = new ArrayList<>();
        // Each pass starts over with a smaller required separation and walks the colors in score
        // order, taking one only if its hue is at least that far from all chosen so far. It stops
        // once maxColorCount is reached, or otherwise keeps the pass at the minimum separation.
        // The top-scored color is always taken first, so the result is never empty. Example: with
        // maxColorCount 1, the first pass picks the best color and ends.
        for (int i3 = d7; i3 >= i2; i3--) {
            arrayList3.clear();

            for (ScoredColor scoredColor : arrayList2) {

                boolean z = false;
                if (!arrayList3.isEmpty()) {
                    Iterator<Hct> it = arrayList3.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (MathUtils.differenceDegrees(scoredColor.getHct().getHue(), it.next().getHue()) < ((double) i3)) {
                            z = true;
                            break;
                        }
                    }
                }
                if (!z) {
                    arrayList3.add(scoredColor.getHct());
                }
                if (arrayList3.size() >= d8) {
                    break;
                }
            }
            if (arrayList3.size() >= d8) {
                break;
            }
        }
        if (arrayList3.isEmpty()) {
            return CollectionsKt.listOf(fallbackColor);
        }
        ArrayList<Integer> arrayList4 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(arrayList3, 10));

        for (Hct hct2 : arrayList3) {

            // Converts each chosen HCT back to its ARGB int.
            arrayList4.add(hct2.toInt());
        }

        return arrayList4;
    }

    /**
     * Pulls a chosen color toward the weighted mean of image pixels with a similar hue, and may
     * then pull it toward the reference color. Pixels count only if alpha is 28 or more, R+G+B is
     * over 36, chroma reaches a cutoff moving from d to 3.5, and hue lies within a window moving
     * from 32 to 18 degrees. Weight is 1 + closeness + excess chroma/32. Example at accuracy 0:
     * hue 8 away in a 32 window with chroma 47 against cutoff 15 gives 1 + 0.75 + 1 = 2.75.
     */
    public static final int harmonizeColor(int color, int[] iArr, ColorCandidate colorCandidate, double d, double d2) {
        if (iArr.length == 0) {
            return color;
        }
        Hct kotlinHct = Hct.fromInt(color);
        double lerpDouble = lerpDouble(d, 3.5d, d2);
        double lerpDouble2 = lerpDouble(32.0d, 18.0d, d2);
        float d4 = (float) d2;
        float lerpFloat = lerpFloat(0.42f, 0.72f, d4);
        float lerpFloat2 = lerpFloat(0.21f, 0.42f, d4);
        double d5 = 0.0d;
        double d6 = 0.0d;
        double d7 = 0.0d;
        double d8 = 0.0d;
        int i = 0;
        for (int i2 : iArr) {
            if (((i2 >>> 24) & 0xff) >= 28) {
                int i3 = ((i2 >>> 16) & 0xff) + ((i2 >>> 8) & 0xff) + (i2 & 0xff);
                if (i3 > 36) {
                    Hct fromInt = Hct.fromInt(i2);
                    if (!(fromInt.getChroma() < lerpDouble)) {
                        double differenceDegrees = MathUtils.differenceDegrees(kotlinHct.getHue(), fromInt.getHue());
                        if (!(differenceDegrees > lerpDouble2)) {
                            double d9 = (lerpDouble2 - differenceDegrees) / lerpDouble2;
                            double coerceAtLeast = RangesKt.coerceAtLeast((fromInt.getChroma() - lerpDouble) / 32.0d, 0.0d);
                            double d10 = 1.0d + d9 + coerceAtLeast;
                            d5 += ((double) ((i2 >>> 16) & 0xff)) * d10;
                            d6 += ((double) ((i2 >>> 8) & 0xff)) * d10;
                            d7 += ((double) (i2 & 0xff)) * d10;
                            d8 += d10;
                            i++;
                        }
                    }
                }
            }
        }
        // At least 8% of all pixels must qualify; for example 500 pixels need 40. Otherwise the
        // input color comes back unchanged.
        if (!(d8 <= 0.0d) && !(((double) i) / ((double) iArr.length) < 0.08d)) {
            int meanArgb = (-16777216) | (RangesKt.coerceIn(NumberRounder.roundToIntClamped(d5 / d8), 0, 0xff) << 16) | (RangesKt.coerceIn(NumberRounder.roundToIntClamped(d6 / d8), 0, 0xff) << 8) | RangesKt.coerceIn(NumberRounder.roundToIntClamped(d7 / d8), 0, 0xff);
            Hct meanHct = Hct.fromInt(meanArgb);
            // RGB averaging can shift hue, so the mean's own hue is checked against the same
            // window before blending.
            if (!(MathUtils.differenceDegrees(kotlinHct.getHue(), meanHct.getHue()) > lerpDouble2)) {
                // The first blend moves 42% to 72% of the way toward the mean, depending on
                // accuracy. The second moves 21% to 42% toward the reference, applied only when
                // the mean's hue lies within 90 to 52 degrees of it.
                int blendedArgb = blendArgb(color, meanArgb, lerpFloat);
                if (colorCandidate != null) {
                    double maxHueDistance = lerpDouble(90.0d, 52.0d, d2);
                    if (MathUtils.differenceDegrees(meanHct.getHue(), colorCandidate.getHct().getHue()) <= maxHueDistance) {
                        blendedArgb = blendArgb(blendedArgb, colorCandidate.getArgb(), lerpFloat2);
                    }
                }
                return blendedArgb;
            }
        }
        return color;
    }

    /**
     * The order matters: the plain average serves as both the grayscale shortcut and the ranking
     * fallback, and the weighted average feeds both ranking and harmonizing. A mostly gray palette
     * with a near-gray average returns that average, so schemesFromSeed will later find it
     * neutral. Otherwise the top-ranked color is harmonized with the pixels, using the scoring
     * cutoff chroma.
     */
    public static final int seedColorFromPixels(int[] iArr, ColorExtractionConfig seedOptions) {
        int averageArgb = averageArgb(iArr);
        Map<Integer, Integer> quantize = QuantizerCelebi.quantize(iArr, seedOptions.getQuantizerMaxColors());
        if (isMostlyGrayscale(quantize) && isGrayscale(averageArgb)) {
            return averageArgb;
        }
        ColorCandidate weightedColor = weightedAverageColor(iArr, seedOptions.getAccuracy());
        Integer topColor = (Integer) CollectionsKt.firstOrNull(rankCandidateColors(quantize, seedOptions.getScoring(), averageArgb, weightedColor, seedOptions.getAccuracy()));
        return harmonizeColor(topColor != null ? topColor.intValue() : averageArgb, iArr, weightedColor, seedOptions.getScoring().getCutoffChroma(), seedOptions.getAccuracy());
    }
}
