/*
 * Handler-list state with no list: getList always returns null, and the active flag fixed at
 * construction picks "Active" or "New" in toString.
 */
package unnamed;

import kotlinx.coroutines.NodeList;

public final class EmptyActiveState implements ListState {
    public final boolean active;

    public EmptyActiveState(boolean z) {
        this.active = z;
    }

    @Override
    public NodeList getList() {
        return null;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    public String toString() {
        return "Empty{" + (isActive() ? "Active" : "New") + '}';
    }
}
