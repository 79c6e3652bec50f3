/*
 * Builds an AccessibilityNodeInfo.Selection by passing a start and an end SelectionPosition, in
 * that order, to its constructor.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public abstract class SelectionFactory {
    public static AccessibilityNodeInfo.Selection newSelection(AccessibilityNodeInfo.SelectionPosition start, AccessibilityNodeInfo.SelectionPosition end) {
        return new AccessibilityNodeInfo.Selection(start, end);
    }
}
