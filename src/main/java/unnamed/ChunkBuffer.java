/*
 * Holds up to capacity chunk objects in slots and splices them into a flat array, with subclasses
 * giving each chunk's length through sizeOf. totalLength gives the size the destination needs, and
 * flattenInto fills it from a source array plus the chunks.
 */
package unnamed;

public abstract class ChunkBuffer {
    public final int capacity;
    public final Object[] slots;
    public int size;

    public ChunkBuffer(int capacity) {
        this.capacity = capacity;
        this.slots = new Object[capacity];
    }

    // Empty slots count as a single element each.
    public final int totalLength() {
        int capacity = this.capacity;
        int acc = 0;
        for (int i = 0; i < capacity; i++) {
            Object value = this.slots[i];
            // For capacity 3 with only slot 1 holding a chunk of length 4, the total is 1 + 4 + 1
            // = 6.
            acc += value != null ? sizeOf(value) : 1;
        }
        return acc;
    }

    public final void setSize(int i) {
        this.size = i;
    }

    public final void append(Object obj) {
        // Rejects null with NullPointerException. size grows by one per call, and an append past
        // capacity throws ArrayIndexOutOfBoundsException.
        obj.getClass();
        Object[] objArr = this.slots;
        int i = this.size;
        this.size = i + 1;
        objArr[i] = obj;
    }

    // Copies source into destination, replacing the element at each filled slot's index with that slot's contents.
    public final Object flattenInto(Object source, Object destination) {
        source.getClass();
        destination.getClass();
        int i = 0;
        int i2 = 0;
        for (int i4 = 0; i4 < this.capacity; i4++) {
            Object obj = this.slots[i4];
            if (obj != null) {
                // Copies the run of source elements between the last filled slot and this one
                // before the chunk. With only slot 1 filled and capacity 3, the output is
                // source[0], the chunk, then source[2].
                if (i < i4) {
                    int i5 = i4 - i;
                    System.arraycopy(source, i, destination, i2, i5);
                    i2 += i5;
                }
                int sizeOf = sizeOf(obj);
                System.arraycopy(obj, 0, destination, i2, sizeOf);
                i2 += sizeOf;
                i = i4 + 1;
            }
        }
        int i6 = this.capacity;
        if (i < i6) {
            System.arraycopy(source, i, destination, i2, i6 - i);
        }
        return destination;
    }

    public abstract int sizeOf(Object value);

    public final int getSize() {
        return this.size;
    }
}
