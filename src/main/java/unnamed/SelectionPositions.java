/*
 * Creates an accessibility SelectionPosition from a view and the start and end values, passed
 * through unchanged.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class SelectionPositions {
    public static AccessibilityNodeInfo.SelectionPosition createSelectionPosition(View view, int start, int end) {
        return new AccessibilityNodeInfo.SelectionPosition(view, start, end);
    }
}
