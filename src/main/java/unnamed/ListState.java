package unnamed;

/**
 * Pairs an active flag with a ListNode, both supplied by implementations.
 */
public interface ListState {
    boolean isActive();

    ListNode getList();
}
