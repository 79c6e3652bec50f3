/*
 * Static factory that builds a RadialGradient from a center, a radius, colors given as longs,
 * optional stop positions and a tile mode.
 */
package unnamed;

import android.graphics.RadialGradient;
import android.graphics.Shader;

public abstract class RadialGradientFactory {
    public static RadialGradient createRadialGradient(float centerX, float centerY, float radius, long[] colors, float[] stops, Shader.TileMode tileMode) {
        return new RadialGradient(centerX, centerY, radius, colors, stops, tileMode);
    }
}
