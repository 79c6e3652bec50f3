package com.galtaria.mfbyy.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * Vertical scroll container that leaves horizontal drags to its children and takes over only drags
 * that are clearly vertical.
 */
public class InterceptNestedScrollView extends NestedScrollView {
    public float downY;
    public float downX;
    public int touchSlop;

    public InterceptNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptNestedScrollView(Context context) {
        this(context, null);
    }

    public InterceptNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The slop is in pixels scaled for screen density, so the threshold matches the platform's
        // own drag detection.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The super call still runs so NestedScrollView records its own down state; its
                // result is dropped so the child gets the gesture first.
                super.onInterceptTouchEvent(ev);
                return false;  // Return false on ACTION_DOWN to allow child touch events
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the down point, not the previous move, so slow drift
                // adds up. Example: slop 24, y goes 100 to 130 and x moves 10, so moveY 30 beats
                // both and the view intercepts.
                float moveX = Math.abs(ev.getX() - downX);
                float moveY = Math.abs(ev.getY() - downY);
                // Intercept once the vertical movement passes the touch slop and exceeds the horizontal one
                if (moveY > touchSlop && moveY > moveX) {
                    return true;  // Intercept touch event
                }
                if (moveX > moveY) {
                    return false;  // Leave mostly horizontal drags to the child
                }
                break;
        }
        // Other actions, and moves under the threshold that are not mostly horizontal, fall back
        // to NestedScrollView's own decision.
        return super.onInterceptTouchEvent(ev);
    }
}
