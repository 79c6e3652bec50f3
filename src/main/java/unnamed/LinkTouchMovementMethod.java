/*
 * Movement method for TextViews that sends each touch to a shared ClickableSpanTouchHandler first
 * and falls back to plain Touch handling when the handler declines.
 */
package unnamed;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod{
    public static LinkTouchMovementMethod instance;
    public static ClickableSpanTouchHandler clickHandler = new ClickableSpanTouchHandler();

    public static MovementMethod getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean handledByClickHandler =  clickHandler.handleTouchEvent(widget, buffer, event);
        // Touch.onTouchEvent covers scrolling; the superclass's own link handling is never called.
        return handledByClickHandler || Touch.onTouchEvent(widget, buffer, event);
    }
}
