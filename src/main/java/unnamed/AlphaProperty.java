/*
 * Applies a skin rule's float value directly as the view's alpha, whatever the property name.
 */
package unnamed;

import android.view.View;

import com.qmuiteam.qmui.skin.handler.QMUISkinRuleFloatHandler;

// Alpha value for view
public class AlphaProperty extends QMUISkinRuleFloatHandler {

    @Override
    public void handle(View view, String property, float value) {
        view.setAlpha(value);
    }
}
