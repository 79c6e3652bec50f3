/*
 * Renders three rounded bars that pulse while the animating flag is set and sit at a fixed low
 * height otherwise; a repeating animator advances the phase and forces a redraw on every frame,
 * and it runs only while the view is attached to a window.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class ToggleIndicatorView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ValueAnimator animator;
    public float phase;
    public boolean animating;
    public ToggleIndicatorView(Context context) {
        super(context);
        // Each pass sweeps the phase through about one full sine period in 900 ms, and it repeats
        // until cancelled.
        animator = ValueAnimator.ofFloat(0f, 6.283f);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public final void setAnimating(boolean value) {
        animating = value;
        // While detached, only the flag is stored; onAttachedToWindow starts the animator later if
        // the flag is still set.
        if (isAttachedToWindow()) {
            if (animating && !animator.isRunning()) {
                animator.start();
            } else if (!animating) {
                animator.cancel();
            }
        }
        invalidate();
    }

    public final void setPaintColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating) {
            animator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    // Draws three bottom-aligned bars whose heights pulse with the phase while animating.
    @Override
    public void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 7f;
        for (int index = 0; index < 3; index++) {
            // Animated heights span 0.35 to 0.90 of the view height, and the 1.7 radian offset per
            // bar keeps the bars out of step.
            float height = animating
                ? 0.35f + (Math.abs((float) Math.sin(phase + (index * 1.7f))) * 0.55f)
                : 0.28f;
            // The width splits into seven equal slots, with bars in slots 1, 3 and 5; for a width
            // of 70, the bars start at x = 10, 30 and 50.
            float left = barWidth + (index * barWidth * 2f);
            float top = getHeight() - (getHeight() * height);
            canvas.drawRoundRect(
                left,
                top,
                left + barWidth,
                getHeight(),
                barWidth / 2f,
                barWidth / 2f,
                paint);
        }
    }
}
