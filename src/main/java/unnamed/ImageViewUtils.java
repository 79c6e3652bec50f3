/*
 * Static ImageView helpers: one checks a scale type, one tests for a drawable, one extracts bits 8
 * to 15 of an int, and one checks that three zoom levels strictly increase.
 */
package unnamed;

import android.widget.ImageView;

public abstract class ImageViewUtils {
    public static boolean isSupportedScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == null) {
            return false;
        }
        // Only MATRIX is rejected; every other non-null scale type is accepted.
        switch (scaleType) {
            case MATRIX:
                return false;
            default:
                return true;
        }
    }

    public static int highByte(int i) {
        // The value is masked with 0xFF00 and then shifted, so 0x1234 gives 0x12.
        return (65280 & i) >> 8;
    }

    public static boolean hasDrawable(ImageView imageView) {
        return imageView.getDrawable() != null;
    }

    public static void checkZoomLevels(float f, float f2, float f3) {
        // Equal values also fail, so 1, 1, 3 throws while 1, 2, 3 passes. The first failing check
        // throws, which means the second is reached only when minimum is below medium.
        if (f >= f2) {
            ArgumentErrors.throwIllegalArgument("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
            return;
        }
        if (f2 >= f3) {
            ArgumentErrors.throwIllegalArgument("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
        }
    }
}
