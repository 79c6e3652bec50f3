/*
 * Applies a skinned border color to a view, picking the setter by the view's concrete type.
 * Layouts, radius images and slider thumbs take only the state list's default color. Round buttons
 * take the whole ColorStateList as stroke colors, so their per-state colors are kept.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.view.View;

import com.qmuiteam.qmui.layout.IQMUILayout;
import com.qmuiteam.qmui.skin.QMUISkinHelper;
import com.qmuiteam.qmui.skin.handler.QMUISkinRuleColorStateListHandler;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUISlider;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * 自定义 View 与第三方 View 的 borderColor 属性换肤处理。
 */
public class BorderColorAttrHandler extends QMUISkinRuleColorStateListHandler {

    @Override
    public void handle(View view, String attrName,
                                 ColorStateList tint) {
        // A null tint leaves the view as it is and logs no warning.
        if (tint == null) {
            return;
        }
        // Branches are checked in order, so a view that matches more than one type uses the first
        // setter.
        if (view instanceof IQMUILayout) {
            ((IQMUILayout) view).setBorderColor(tint.getDefaultColor());
        } else if (view instanceof QMUIRadiusImageView) {
            ((QMUIRadiusImageView) view).setBorderColor(tint.getDefaultColor());
        } else if (view instanceof QMUIRoundButton) {
            ((QMUIRoundButton) view).setStrokeColors(tint);
        } else if (view instanceof QMUISlider.DefaultThumbView) {
            ((QMUISlider.DefaultThumbView) view).setBorderColor(tint.getDefaultColor());
        } else {
            // Views with no border setter here get a warning instead of a new color.
            QMUISkinHelper.warnRuleNotSupport(view, attrName);
        }
    }
}
