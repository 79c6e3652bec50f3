/*
 * Static helpers that change collections and lists in place: bulk add and remove from arrays,
 * iterables and sequences, removal by predicate, and removal from either end of a list. Predicate
 * removal goes through two cores. filterInPlace removes through the iterator, while
 * filterInPlaceList compacts RandomAccess lists by shifting kept elements left and then trimming
 * the tail. Most helpers null-check their arguments with getClass() first. The removeFirst and
 * removeLast variants report an empty list through IndexErrors3.fail, and the OrNull variants
 * return null instead.
 */
package unnamed;

import kotlin.sequences.SequencesKt;
import kotlin.sequences.Sequence;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.TypeIntrinsics;

public abstract class MutableCollectionsKt {
    /**
     * Collections are returned as they are; any other iterable is copied into a list, so removeAll
     * and retainAll always receive a Collection.
     */
    public static final Collection asCollection(Iterable iterable) {
        iterable.getClass();
        return iterable instanceof Collection ? (Collection) iterable : CollectionsKt.toList(iterable);
    }

    /**
     * Removes every element whose predicate result equals predicateValue, using Iterator.remove,
     * and returns whether anything was removed. True removes matches; false keeps them and removes
     * the rest.
     */
    public static final boolean filterInPlace(Iterable iterable, Function1 predicate, boolean predicateValue) {
        Iterator it = iterable.iterator();
        boolean removed = false;
        while (it.hasNext()) {
            if (((Boolean) predicate.invoke(it.next())).booleanValue() == predicateValue) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    public static final boolean filterInPlaceList(List list, Function1 predicate, boolean predicateValue) {
        // Without RandomAccess, indexed get and set can be slow, so such lists take the iterator
        // path instead.
        if (!(list instanceof RandomAccess)) {
            list.getClass();
            return filterInPlace(TypeIntrinsics.asMutableIterable(list), predicate, predicateValue);
        }
        int lastIndex = CollectionsKt.getLastIndex(list);
        // i reads every index and i2 is the next slot for a kept element; size ends as the count
        // of kept elements and stays 0 for an empty list.
        int size = 0;
        if (lastIndex >= 0) {
            int i = 0;
            int i2 = 0;
            while (true) {
                Object element = list.get(i);
                // Example: removing even numbers from [1,2,3,4] keeps 1 at slot 0, skips 2, moves
                // 3 to slot 1 and skips 4, giving size 2 and the list [1,3,3,4].
                if (((Boolean) predicate.invoke(element)).booleanValue() != predicateValue) {
                    if (i2 != i) {
                        list.set(i2, element);
                    }
                    i2++;
                }
                if (i == lastIndex) {
                    size = i2;
                    break;
                }
                i++;
            }
        }
        // Nothing was dropped, so the list is left untouched and false is returned.
        if (size >= list.size()) {
            return false;
        }
        // Trims from the last index down to size, working from the end so that no element shifts;
        // in the example, indices 3 and then 2 are removed, leaving [1,3].
        int index = CollectionsKt.getLastIndex(list);
        if (size <= index) {
            while (true) {
                list.remove(index);
                if (index == size) {
                    break;
                }
                index--;
            }
        }
        return true;
    }

    public static boolean addAllArray(Collection collection, Object[] elements) {
        collection.getClass();
        elements.getClass();
        // ArraysKt.asList wraps the array as a List so that the collection's own addAll can take
        // it.
        return collection.addAll(ArraysKt.asList(elements));
    }

    public static boolean addAllIterable(Collection collection, Iterable iterable) {
        collection.getClass();
        iterable.getClass();
        // Collections go straight to addAll; other iterables are added one at a time, and the
        // result is true if any add changed the collection.
        if (iterable instanceof Collection) {
            return collection.addAll((Collection) iterable);
        }
        Iterator it = iterable.iterator();
        boolean added = false;
        while (it.hasNext()) {
            if (collection.add(it.next())) {
                added = true;
            }
        }
        return added;
    }

    public static boolean addAllSequence(Collection collection, Sequence sequence) {
        collection.getClass();
        sequence.getClass();
        boolean added = false;
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            if (collection.add(it.next())) {
                added = true;
            }
        }
        return added;
    }

    public static boolean removeAllArray(Collection collection, Object[] elements) {
        collection.getClass();
        elements.getClass();
        // An empty array returns false without calling removeAll at all.
        return elements.length != 0 && collection.removeAll(ArraysKt.asList(elements));
    }

    public static boolean removeAllSequence(Collection collection, Sequence sequence) {
        collection.getClass();
        sequence.getClass();
        // The sequence is read fully into a list first; an empty sequence returns false without
        // calling removeAll.
        Collection toRemove = SequencesKt.toList(sequence);
        return !toRemove.isEmpty() && collection.removeAll(toRemove);
    }

    public static boolean removeAllElements(Collection collection, Iterable iterable) {
        collection.getClass();
        iterable.getClass();
        return collection.removeAll(asCollection(iterable));
    }

    public static boolean retainAllElements(Collection collection, Iterable iterable) {
        collection.getClass();
        iterable.getClass();
        return collection.retainAll(asCollection(iterable));
    }

    public static Object removeFirst(List list) {
        list.getClass();
        if (!list.isEmpty()) {
            // Removing index 0 shifts every remaining element, so on an ArrayList this costs time
            // in proportion to its size.
            return list.remove(0);
        }
        IndexErrors3.fail("List is empty.");
        return null;
    }

    public static Object removeFirstOrNull(List list) {
        list.getClass();
        if (list.isEmpty()) {
            return null;
        }
        return list.remove(0);
    }

    public static Object removeLast(List list) {
        list.getClass();
        if (!list.isEmpty()) {
            // getLastIndex is size minus one, for example index 2 for a three-element list.
            return list.remove(CollectionsKt.getLastIndex(list));
        }
        IndexErrors3.fail("List is empty.");
        return null;
    }

    public static Object removeLastOrNull(List list) {
        list.getClass();
        if (list.isEmpty()) {
            return null;
        }
        return list.remove(CollectionsKt.getLastIndex(list));
    }

    public static boolean removeWhere(Iterable iterable, Function1 predicate) {
        iterable.getClass();
        predicate.getClass();
        return filterInPlace(iterable, predicate, true);
    }

    public static boolean removeWhereList(List list, Function1 predicate) {
        list.getClass();
        predicate.getClass();
        return filterInPlaceList(list, predicate, true);
    }

    public static boolean retainWhere(Iterable iterable, Function1 predicate) {
        iterable.getClass();
        predicate.getClass();
        // Passing false removes the elements the predicate rejects and keeps the ones it matches.
        return filterInPlace(iterable, predicate, false);
    }
}
