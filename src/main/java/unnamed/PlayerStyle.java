/*
 * Holds player styling values as public, mutable statics: colors parsed at class load, an
 * animation duration, and origin, offset and touch-point fields starting at zero or null. The
 * getters read the current field, so later assignments elsewhere are visible.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PointF;

public abstract class PlayerStyle {
    public static int backgroundColor = Color.parseColor("#121212");
    public static int durationMs = 300;
    public static int shadowColor = Color.parseColor("#55000000");
    public static int originX = 0;
    public static int scrimColor = Color.parseColor("#7F000000");
    public static int originY = 0;
    public static int offsetY = 0;
    public static PointF touchPoint = null;

    public static int getShadowColor() { return shadowColor; }
    public static int getBackgroundColor() { return backgroundColor; }
    public static int getScrimColor() { return scrimColor; }
    public static int getDurationMs() { return durationMs; }
}
