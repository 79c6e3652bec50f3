/*
 * Rounded GradientDrawable for button backgrounds, built from QMUIRoundButton style attributes by
 * fromAttributes. Fill and stroke go straight to the GradientDrawable, and the border width and
 * colour list are also kept in fields. When radiusAdjustBounds is on, every bounds change resets
 * the corner radius to half the shorter side, giving a pill or circle shape. onStateChange
 * reapplies colours picked from any stored lists for the current state.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.qmuiteam.qmui.R;

/**
 * 用于给 QMUIRoundButton 做背景的 Drawable
 */
public class RoundButtonDrawable extends GradientDrawable {
    public ColorStateList backgroundColor;
    public ColorStateList borderColor;
    /**
     * Defaults to true for direct construction, while fromAttributes reads the attribute with a
     * default of false.
     */
    public boolean radiusAdjustBounds = true;
    public int borderWidth = 0;

    public static RoundButtonDrawable fromAttributes(Context context, AttributeSet attrs, int defaultStyle) {

        // All values must be read before recycle releases the TypedArray, since it must not be
        // used afterwards.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.QMUIRoundButton, defaultStyle, 0);
        ColorStateList backgroundColor = array.getColorStateList(R.styleable.QMUIRoundButton_qmui_backgroundColor);
        ColorStateList borderColor = array.getColorStateList(R.styleable.QMUIRoundButton_qmui_borderColor);
        int borderWidth = array.getDimensionPixelSize(R.styleable.QMUIRoundButton_qmui_borderWidth, 0);
        boolean radiusAdjustBounds = array.getBoolean(R.styleable.QMUIRoundButton_qmui_isRadiusAdjustBounds, false);
        int radius = array.getDimensionPixelSize(R.styleable.QMUIRoundButton_qmui_radius, 0);
        int topLeftRadius = array.getDimensionPixelSize(R.styleable.QMUIRoundButton_qmui_radiusTopLeft, 0);
        int topRightRadius = array.getDimensionPixelSize(R.styleable.QMUIRoundButton_qmui_radiusTopRight, 0);
        int bottomLeftRadius = array.getDimensionPixelSize(R.styleable.QMUIRoundButton_qmui_radiusBottomLeft, 0);
        int bottomRightRadius = array.getDimensionPixelSize(R.styleable.QMUIRoundButton_qmui_radiusBottomRight, 0);
        array.recycle();

        RoundButtonDrawable bg = new RoundButtonDrawable();
        bg.setBackgroundColor(backgroundColor);
        bg.setBorder(borderWidth, borderColor);
        // Any nonzero corner overrides radius; GradientDrawable expects eight values as x,y pairs
        // in the order top-left, top-right, bottom-right, bottom-left.
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
            float[] out = new float[8];
            out[0] = out[1] = topLeftRadius;
            out[2] = out[3] = topRightRadius;
            out[4] = out[5] = bottomRightRadius;
            out[6] = out[7] = bottomLeftRadius;
            bg.setCornerRadii(out);
            // Fixed per-corner radii take precedence, so bounds-based rounding is turned off.
            radiusAdjustBounds = false;
        } else {
            bg.setCornerRadius(radius);
            // an explicit radius disables adjusting to the bounds
            if (radius > 0) {
                radiusAdjustBounds = false;
            }
        }
        bg.setRadiusAdjustBounds(radiusAdjustBounds);
        return bg;
    }

    public void setBorderColor(ColorStateList colorStateList) {
        setBorder(borderWidth, colorStateList);
    }

    public void setRadiusAdjustBounds(boolean adjustBounds) {
        radiusAdjustBounds = adjustBounds;
    }

    public void setBorder(int width, ColorStateList colorStateList) {
        // Stored so setBorderColor and onStateChange can reuse the current width.
        borderWidth = width;
        borderColor = colorStateList;
        super.setStroke(borderWidth, borderColor);
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public boolean isStateful() {
        // Reports stateful when either colour list varies by state, so state changes are forwarded
        // to onStateChange.
        return (backgroundColor != null && backgroundColor.isStateful()) || (borderColor != null && borderColor.isStateful()) || super.isStateful();
    }

    public void setBackgroundColor(ColorStateList colorStateList) {
        super.setColor(colorStateList);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (radiusAdjustBounds) {
            // Integer division happens before the float conversion: bounds of 100 by 41 give 41 /
            // 2 = 20, not 20.5.
            setCornerRadius(Math.min(bounds.width(), bounds.height()) / 2);
        }
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        boolean superRet = super.onStateChange(stateSet);
        if (backgroundColor != null) {
            // A state with no matching entry falls back to colour 0, which is fully transparent.
            int color = backgroundColor.getColorForState(stateSet, 0);
            setColor(color);
            superRet = true;
        }
        if (borderColor != null) {
            int color = borderColor.getColorForState(stateSet, 0);
            setStroke(borderWidth, color);
            // Returning true tells the caller the drawable changed and needs redrawing.
            return true;
        }
        return superRet;
    }
}
