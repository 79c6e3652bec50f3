/*
 * Builds an AccessibilityNodeInfo.SelectionPosition from a view and an offset within it through
 * one static factory method.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class SelectionPositionFactory2 {
    public static AccessibilityNodeInfo.SelectionPosition createSelectionPosition(View view, int offset) {
        return new AccessibilityNodeInfo.SelectionPosition(view, offset);
    }
}
