package unnamed;

import android.content.res.Resources;
import android.view.View;

/**
 * Subclasses receive an already resolved color int, not a resource id.
 */
public abstract class AbstractColorAttrListener implements AttributeResolver {

    public abstract void applyColorResource(
            View view,
            String attrName,
            int color);

    /**
     * Final, so every subclass resolves through the theme the same way.
     */
    @Override
    public final void resolveColorAttr(
            SkinContext skinContext,
            View view,
            Resources.Theme theme,
            String attributeName,
            int resId) {
        int color = ThemeColors.resolveColor(theme, resId);
        applyColorResource(view, attributeName, color);
    }
}
