/*
 * Skin rule handler that applies a color-state tint to the compound drawables of TextView-based
 * views. It does nothing for a null tint and reports the rule as unsupported for any other view.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.skin.QMUISkinHelper;
import com.qmuiteam.qmui.skin.handler.QMUISkinRuleColorStateListHandler;

public class ViewTintApplier extends QMUISkinRuleColorStateListHandler {
    @Override
    public void handle(View view, String attrName, ColorStateList tint) {
        if (tint == null) {
            return;
        } else if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawableTintList(tint);
        } else {
            // Views that are not TextViews have no compound drawables, so the helper logs the
            // unsupported attribute instead.
            QMUISkinHelper.warnRuleNotSupport(view, attrName);
        }
    }
}
