/*
 * Wraps the platform constructor that builds window-insets animation bounds from lower and upper
 * insets.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

public abstract class InsetsBoundsFactory {

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }
}
