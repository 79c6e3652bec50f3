/*
 * Writes the given display-cutout mode straight into the layout params without checking the value.
 */
package unnamed;

import android.view.WindowManager;

public final class WindowLayoutUtils {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
