/*
 * Image-loading target that also hands back its current drawable through getIcon.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import coil.target.Target;

public interface IconProvider extends Target {
    Drawable getIcon();
}
