package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentStringSet {

    public final ConcurrentHashMap.KeySetView<String, Boolean> entries = ConcurrentHashMap.newKeySet();

    public final void add(String value) {
        // Blank values are never stored, so tryRemove rejects them without touching the set.
        if (!TextChecks.isBlank(value)) {
            entries.add(value);
        }
    }

    public final void remove(String value) {
        entries.remove(value);
    }

    public final boolean tryRemove(String value) {
        return !TextChecks.isBlank(value) && entries.remove(value);
    }
}
