/*
 * Wraps the platform constructor that makes an accessibility selection position from a node and an
 * integer, passing both through unchanged.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public abstract class SelectionPositionFactory {

    public static AccessibilityNodeInfo.SelectionPosition createSelectionPosition(AccessibilityNodeInfo node, int positionFlags) {
        return new AccessibilityNodeInfo.SelectionPosition(node, positionFlags);
    }
}
