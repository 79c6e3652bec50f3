/*
 * Skin rule handler that reads a theme color attribute and hands the color to a subclass. The
 * final handle method looks up the color for resId in the theme, then calls applyColorResource
 * with the view and attribute name.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.skin.handler.IQMUISkinRuleHandler;
import com.qmuiteam.qmui.util.QMUIResHelper;

public abstract class AbstractColorAttrListener implements IQMUISkinRuleHandler {

    public abstract void applyColorResource(
            View view,
            String attrName,
            int color);

    @Override
    public final void handle(
            QMUISkinManager skinContext,
            View view,
            Resources.Theme theme,
            String attributeName,
            int resId) {
        // The color is read from the given theme, so the same resId can give a different color per
        // skin.
        int color = QMUIResHelper.getAttrColor(theme, resId);
        applyColorResource(view, attributeName, color);
    }
}
