package unnamed;

public final class EmptyActiveState implements ActiveState {
    public final boolean active;

    public EmptyActiveState(boolean z) {
        this.active = z;
    }

    @Override
    public ListNode getList() {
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
