package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

import com.qmuiteam.qmui.link.ITouchableSpan;
import com.qmuiteam.qmui.widget.textview.ISpanTouchFix;

import java.lang.ref.WeakReference;

public class ClickableSpanTouchHandler {

    /**
     * {@code WeakReference} to the active span.
     */
    public WeakReference activeSpanRef;

    /**
     * Attempts to dispatch a touch event to a {@code ITouchableSpan} in a
     * span-enabled {@code TextView}. Returns {@code true} if the Span
     * handled the event (such as to change an internal {@code Selection}
     * value) or {@code false} if no Span was touched or the event was otherwise
     * unconsumed.
     *
     * @param widget  the {@code TextView} for which the event was processed
     * @param buffer  the {@code Spannable} being tapped by the touch
     * @param event   the {@code MotionEvent}
     * @return {@code true} if the touch event was handled; {@code false}
     *         otherwise
     */
    public boolean handleTouchEvent(
            TextView widget, Spannable buffer, MotionEvent event) {
        // The press starts on DOWN and only survives while the touch stays on that same span. UP
        // clicks it, and any other action cancels without clicking.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {
                ITouchableSpan span = findClickableSpan(
                        widget, buffer, event);
                // Returns true only on a span hit, so a touch elsewhere stays unconsumed.
                if (span != null) {
                    // Set the span's pressed state to true
                    span.setPressed(true);
                    // Set the selection in the Spannable to correspond
                    Selection.setSelection(buffer, buffer.getSpanStart(span),
                            buffer.getSpanEnd(span));
                    // Save the active span
                    activeSpanRef = new WeakReference(span);
                }

                if (widget instanceof ISpanTouchFix) {
                    ((ISpanTouchFix) widget).setTouchSpanHit(span != null);
                }
                return span != null;
            }

            case MotionEvent.ACTION_MOVE:
            {
                ITouchableSpan clickableSpan = findClickableSpan(widget, buffer, event);
                ITouchableSpan pressedSpan = null;

                if (activeSpanRef != null)
                    pressedSpan = (ITouchableSpan) activeSpanRef.get();

                // Leaving the pressed span cancels the press for good. Moving back onto it does
                // not press it again.
                if (pressedSpan != null && pressedSpan != clickableSpan) {
                    // Move has left event area, and active span cleared.
                    pressedSpan.setPressed(false);
                    activeSpanRef = null;
                    Selection.removeSelection(buffer);
                    pressedSpan = null;
                }

                if (widget instanceof ISpanTouchFix) {
                    ((ISpanTouchFix) widget).setTouchSpanHit(pressedSpan != null);
                }
                return pressedSpan != null;
            }

            case MotionEvent.ACTION_UP:
            {
                boolean consumed = true;

                ITouchableSpan pressedSpan = null;

                if (activeSpanRef != null)
                    pressedSpan = (ITouchableSpan) activeSpanRef.get();

                // Clicks only if the press survived every MOVE. Press state and selection are
                // cleared either way.
                if (pressedSpan != null) {
                    pressedSpan.setPressed(false);

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        pressedSpan.onClick(widget);
                    }
                } else {
                    consumed = false;
                }

                activeSpanRef = null;
                Selection.removeSelection(buffer);

                if (widget instanceof ISpanTouchFix) {
                    ((ISpanTouchFix) widget).setTouchSpanHit(consumed);
                }

                return consumed;
            }

            // Covers actions such as CANCEL: the press is cleared and no click fires.
            default:
                ITouchableSpan spanActive = null;

                if (activeSpanRef != null)
                    spanActive = (ITouchableSpan) activeSpanRef.get();

                if (spanActive != null) {
                    spanActive.setPressed(false);
                }

                if (widget instanceof ISpanTouchFix) {
                    ((ISpanTouchFix) widget).setTouchSpanHit(false);
                }

                activeSpanRef = null;

                Selection.removeSelection(buffer);

                return false;
        }
    }

    public ITouchableSpan findClickableSpan(TextView tv, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates. For example, x=50 with padding 16 and
        // scrollX 10 gives 44.
        x -= tv.getTotalPaddingLeft();
        y -= tv.getTotalPaddingTop();

        x += tv.getScrollX();
        y += tv.getScrollY();

        Layout layout = tv.getLayout();
        int line = layout.getLineForVertical(y);

        try {
            int off = layout.getOffsetForHorizontal(line, x);

            // Taps in blank space beside a short line would otherwise map to its nearest character
            // and hit that character's span.
            if (x < layout.getLineLeft(line) || x > layout.getLineRight(line))
                off = -1;

            ITouchableSpan[] link = spannable.getSpans(off, off, ITouchableSpan.class);
            // When spans overlap, only the first is returned.
            if (link.length > 0) {
                return link[0];
            } else {
                return null;
            }
        }
        catch (IndexOutOfBoundsException ex)
        {
            return null;
        }
    }
}
