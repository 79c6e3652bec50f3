/*
 * Presents the values of a ValueMap as a live Collection view. Queries, size, iteration, single
 * removal and clear all go straight to the map, so changes on either side show in the other.
 * Adding is always refused. Bulk removal calls ensureMutable on the map first and then defers to
 * the inherited removeAll or retainAll.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class MapValuesCollection extends AbstractCollectionBase implements Collection, ReadOnlyListBuilder {
    public final ValueMap map;

    public MapValuesCollection(ValueMap valueMap) {
        super();
        // getClass() acts as a null check, so a null map throws NullPointerException before the
        // field is set.
        valueMap.getClass();
        this.map = valueMap;
    }

    @Override
    public boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection collection) {
        // A null argument throws NullPointerException here rather than
        // UnsupportedOperationException.
        collection.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public int getSize() {
        return this.map.size();
    }

    @Override
    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return this.map.valueIterator();
    }

    @Override
    public boolean remove(Object obj) {
        // Delegates to the map's removeValue, whose result tells whether a matching value was
        // found and removed.
        return this.map.removeValue(obj);
    }

    @Override // unnamed.AbstractCollectionBase, java.util.Collection
    public boolean removeAll(Collection collection) {
        collection.getClass();
        // ensureMutable runs before the inherited removal, even when the argument is empty and
        // nothing would be removed.
        this.map.ensureMutable();
        return super.removeAll(collection);
    }

    @Override // unnamed.AbstractCollectionBase, java.util.Collection
    public boolean retainAll(Collection collection) {
        collection.getClass();
        this.map.ensureMutable();
        return super.retainAll(collection);
    }
}
