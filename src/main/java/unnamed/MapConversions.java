/*
 * Turns a map's entries into Kotlin Pairs, either eagerly as a list or lazily as a sequence over
 * the entry set.
 */
package unnamed;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class MapConversions {
    /**
     * An empty map goes to CollectionsKt.emptyList() and a single entry to CollectionsKt.listOf.
     * Larger maps become an ArrayList sized to map.size(), in entry-set iteration order.
     */
    public static List mapToPairList(final Map map) {
        map.getClass();
        if (map.size() != 0) {
            Iterator iterator1 = map.entrySet().iterator();
            // If the entry iterator yields nothing despite a nonzero size, control falls through
            // to the empty list.
            if (iterator1.hasNext()) {
                final Map.Entry k = (Map.Entry)iterator1.next();
                if (!iterator1.hasNext())
                    return CollectionsKt.listOf(new Pair(k.getKey(), k.getValue()));
                // The list is created only once a second entry is known; the first entry is added
                // before the loop consumes the rest.
                ArrayList arrayList = new ArrayList(map.size());
                arrayList.add(new Pair(k.getKey(), k.getValue()));
                do {
                    final Map.Entry k2 = (Map.Entry)iterator1.next();
                    arrayList.add(new Pair(k2.getKey(), k2.getValue()));
                } while (iterator1.hasNext());
                return (List)arrayList;
            }
        }
        return (List)CollectionsKt.emptyList();
    }



    public static Sequence mapToSequence(final Map map) {
        map.getClass();
        // Nothing is copied here; each traversal reads the map's entry set as it is at that time.
        return CollectionsKt.asSequence((Iterable) map.entrySet());
    }
}
