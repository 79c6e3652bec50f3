/*
 * kotlinx.serialization collection serializer that decodes into a HashSet and encodes a HashSet by
 * its size and elements. Decoding calls builder or toBuilder, then insert for each element, then
 * toResult, which returns the same set. Because insert ignores the index and adds to a set,
 * duplicates collapse: decoding [1, 1, 2] yields a set of size 2.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.CollectionSerializer;
import kotlinx.serialization.internal.HashSetClassDesc;

public final class HashSetSerializer extends CollectionSerializer {
    public final SerialDescriptor descriptor;

    public HashSetSerializer(KSerializer elementSerializer) {
        super(elementSerializer);
        // The descriptor reports a HashSet kind that wraps the element descriptor, so formats can
        // see the element schema.
        descriptor = new HashSetClassDesc(elementSerializer.getDescriptor());
    }

    @Override
    public HashSet builder() {
        return new HashSet<>();
    }

    @Override
    public void checkCapacity(Object obj, int i) {
        checkCapacity((HashSet) obj, i);
    }

    /**
     * A HashSet needs no preallocation, so this method only rejects null.
     */
    public void checkCapacity(HashSet hashSet, int i) {
        hashSet.getClass();
    }

    @Override
    public int collectionSize(Object obj) {
        return collectionSize((HashSet) obj);
    }

    public int collectionSize(HashSet hashSet) {
        hashSet.getClass();
        return hashSet.size();
    }

    @Override
    public int builderSize(Object obj) {
        return ((HashSet) obj).size();
    }

    @Override
    public Object toBuilder(Object obj) {
        return toBuilder((Set) obj);
    }

    // Reuses the set when it already is a HashSet, otherwise copies it
    public HashSet toBuilder(Set set) {
        set.getClass();
        HashSet hashSet;
        if (set instanceof HashSet) {
            hashSet = (HashSet) set;
        } else {
            hashSet = null;
        }
        // A reused HashSet is mutated in place by later inserts, so the caller's own set changes
        // too.
        return hashSet == null ? new HashSet<>((Collection) set) : hashSet;
    }

    @Override
    public Object toResult(Object obj) {
        return toResult((HashSet) obj);
    }

    public Set toResult(HashSet hashSet) {
        hashSet.getClass();
        return hashSet;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void insert(Object obj, int i, Object element) {
        insert((HashSet) obj, i, element);
    }

    public void insert(HashSet<Object> hashSet, int i, Object element) {
        hashSet.getClass();
        hashSet.add(element);
    }
}
