/*
 * Callbacks for a list being updated or replaced, each carrying a focus-clearing flag.
 */
package unnamed;

import java.util.List;

public interface ListChangeListener {
    void onListUpdated(List<? extends Object> items, boolean clearFocus);
    void onListReplaced(List<? extends Object> items, boolean clearFocus);
}
