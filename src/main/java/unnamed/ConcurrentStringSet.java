/*
 * Thread-safe set of strings backed by a concurrent key set. Blank values are never added, and
 * tryRemove reports false for them without touching the set.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import kotlin.text.StringsKt;

public final class ConcurrentStringSet {

    public final ConcurrentHashMap.KeySetView<String, Boolean> entries = ConcurrentHashMap.newKeySet();

    public final void add(String value) {
        if (!StringsKt.isBlank(value)) {
            entries.add(value);
        }
    }

    public final void remove(String value) {
        entries.remove(value);
    }

    public final boolean tryRemove(String value) {
        return !StringsKt.isBlank(value) && entries.remove(value);
    }
}
