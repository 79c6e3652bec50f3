/*
 * Supplies shared behaviour for immutable lists on top of Kotlin's AbstractList. Membership goes
 * through indexOf, all iteration through listIterator(0), and subList, plus and plusAll delegate
 * to ImmutableList2.Defaults. addAllPersistent copies into a fresh builder() and builds a new
 * list.
 */
package unnamed;

import kotlin.collections.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public abstract class ImmutableListBase extends AbstractList implements ImmutableList2 {
    @Override
    public ReadOnlyList subList(int fromIndex, int toIndex) {
        return ImmutableList2.Defaults.subList(this, fromIndex, toIndex);
    }

    @Override
    public ImmutableList2 addAllPersistent(Collection elements) {
        // An empty argument returns this same instance and skips the builder copy.
        if (elements.isEmpty()) {
            return this;
        }
        ImmutableList2.ListBuilder builder = builder();
        builder.addAll(elements);
        return builder.build();
    }

    @Override
    public boolean contains(Object element) {
        // Membership follows indexOf, so equality and null handling are whatever indexOf uses.
        return indexOf(element) != -1;
    }

    @Override
    public boolean containsAll(Collection elements) {
        Iterable iterable = (Iterable) elements;
        boolean result;
        // An empty argument is vacuously contained. Otherwise the loop stops at the first missing
        // element and returns false.
        if (((Collection) iterable).isEmpty()) {
            result = true;
        } else {
            Iterator iterator = iterable.iterator();

            while(true) {
                if (!iterator.hasNext()) {
                    result = true;
                    break;
                }

                Object element = iterator.next();
                if (!((ImmutableListBase)this).contains(element)) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    public ImmutableList2 plus(Object element) {
        return ImmutableList2.Defaults.plus(this, element);
    }

    @Override
    public Iterator iterator() {
        // Both iterator forms route to listIterator(0), so that one method controls all iteration.
        return this.listIterator();
    }

    @Override
    public ImmutableList2 plusAll(Collection elements) {
        return ImmutableList2.Defaults.plusAll(this, elements);
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }
}
