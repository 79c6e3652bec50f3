package unnamed;

import android.graphics.drawable.Drawable;

/**
 * A Displayable that can also supply a Drawable icon.
 */
public interface IconProvider extends Displayable {
    Drawable getIcon();
}
