package unnamed;

import kotlinx.coroutines.NodeList;

/**
 * Pairs an active flag with a NodeList, both supplied by implementations.
 */
public interface ListState {
    boolean isActive();

    NodeList getList();
}
