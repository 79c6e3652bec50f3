package unnamed;

import android.view.View;

// Alpha value for view
public class AlphaProperty extends PropertyAnimator {

    /**
     * The property name is ignored. The value is applied straight to the view's alpha, where 0 is
     * transparent and 1 opaque.
     */
    @Override
    public void setValue(View view, String property, float value) {
        view.setAlpha(value);
    }
}
