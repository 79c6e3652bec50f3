/*
 * Builds an Android SweepGradient around a center point from long-encoded colors and stop
 * positions, passing all four arguments on unchanged.
 */
package unnamed;

import android.graphics.SweepGradient;

public abstract class SweepGradientFactory {
   public static SweepGradient create(float centerX, float centerY, long[] colors, float[] positions) {
      return new SweepGradient(centerX, centerY, colors, positions);
   }
}
