/*
 * Applies a color value to QMUI progress widgets. Progress bars get it as their progress color and
 * sliders as their bar progress color. Any other view is reported through
 * QMUISkinHelper.warnRuleNotSupport with the given name.
 */
package unnamed;

import android.view.View;

import com.qmuiteam.qmui.skin.QMUISkinHelper;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.QMUISlider;

public class ProgressColorApplier  extends AbstractColorAttrListener {
    public ProgressColorApplier() {
        super();
    }

    @Override
    public void applyColorResource(View view, String str, int i) {
        if (view instanceof QMUIProgressBar) {
            ((QMUIProgressBar) view).setProgressColor(i);
        } else if (view instanceof QMUISlider) {
            ((QMUISlider) view).setBarProgressColor(i);
        } else {
            QMUISkinHelper.warnRuleNotSupport(view, str);
        }
    }
}
