/*
 * Sets the alpha of one weakly held view from its enabled and pressed state: applyAlpha reacts to
 * enable changes and onPressedChanged to touch, and between them they pick normalAlpha,
 * pressedAlpha or disabledAlpha. Once the view has been garbage-collected, every method does
 * nothing.
 */
package unnamed;

import android.view.View;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.util.QMUIResHelper;

import java.lang.ref.WeakReference;

public class AlphaChangeHelper {
    public WeakReference<View> viewRef;
    public boolean changeAlphaWhenClickable = true;
    public boolean changeAlphaWhenDisabled = true;
    public float normalAlpha = 1.0f;
    public float pressedAlpha = 0.5f;
    public float disabledAlpha = 0.5f;

    public AlphaChangeHelper(View view) {
        viewRef = new WeakReference<>(view);
        // Theme attributes replace the 0.5 field defaults, so the pressed and disabled alphas
        // follow the theme of the view's context.
        this.pressedAlpha = QMUIResHelper.getAttrFloatValue(view.getContext(), R.attr.qmui_alpha_pressed);
        this.disabledAlpha = QMUIResHelper.getAttrFloatValue(view.getContext(), R.attr.qmui_alpha_disabled);
    }

    /**
     * Takes effect on the next onPressedChanged call. Unlike the disabled setter, it does not
     * reapply alpha straight away.
     */
    public void setChangeAlphaWhenClickable(boolean z) {
        this.changeAlphaWhenClickable = z;
    }

    public void setChangeAlphaWhenDisabled(boolean z) {
        this.changeAlphaWhenDisabled = z;
        View view = this.viewRef.get();
        if (view != null) {
            applyAlpha(view, view.isEnabled());
        }
    }

    public void applyAlpha(View view, boolean z) {
        float f;
        View view2 = this.viewRef.get();
        if (view2 != null) {
            if (this.changeAlphaWhenDisabled) {
                if (z) {
                    f = this.normalAlpha;
                } else {
                    f = this.disabledAlpha;
                }
            } else {
                f = this.normalAlpha;
            }
            // When the caller passes a different view, its enabled state z is copied onto the held
            // view. Passing the held view itself never calls setEnabled.
            if (!(view == view2 || view2.isEnabled() == z)) {
                view2.setEnabled(z);
            }
            view2.setAlpha(f);
        }
    }

    public void onPressedChanged(View view, boolean z) {
        View view2 = this.viewRef.get();
        if (view2 != null) {
            if (view.isEnabled()) {
                float f = this.normalAlpha;
                if (this.changeAlphaWhenClickable && z && view.isClickable()) {
                    f = this.pressedAlpha;
                }
                view2.setAlpha(f);
            } else if (this.changeAlphaWhenDisabled) {
                view2.setAlpha(this.disabledAlpha);
            }
        }
    }
}
