/*
 * Holds an immutable list of at most 32 elements in one flat array, and every change copies that
 * array into a new list. A single addition past 32 elements turns into a VectorTrieNode, which
 * gets the full array plus a new segment holding the overflow element. Larger bulk additions go
 * through a builder seeded with this buffer.
 */
package unnamed

class PersistentVectorList(val buffer: Array<Any?>) : ImmutableListBase<Any?>() {
    init {
        // Every add path checks this 32-element cap before it copies into a new flat list.
        AssertionChecks.assertTrue(buffer.size <= 32)
    }

    override val size: Int
        get() = buffer.size

    override fun add(element: Any?): ImmutableList2<Any?> {
        return if (size < 32) {
            val elementData = buffer.copyOf(size + 1)
            elementData[size] = element
            PersistentVectorList(elementData)
        } else {
            // The full buffer becomes the first leaf and the new element starts the next segment,
            // giving size 33.
            VectorTrieNode(buffer, SegmentUtils.createSegmentArray(element), size + 1, 0)
        }
    }

    override fun add(index: Int, element: Any?): ImmutableList2<Any?> {
        IndexChecks.checkPositionIndex(index, size)
        return if (index == size) {
            plus(element)
        } else if (size < 32) {
            val newElementData = bufferOfSize(size + 1)
            buffer.copyInto(newElementData, 0, 0, index)
            buffer.copyInto(newElementData, index + 1, index, size)
            newElementData[index] = element
            PersistentVectorList(newElementData)
        } else {
            // With a full buffer, the elements after index shift right inside a copy, and the last
            // element falls off the end. That element is moved into a new last segment, so
            // inserting at 0 pushes buffer[31] into the tail.
            val newLeafData = buffer.copyOf(buffer.size)
            buffer.copyInto(newLeafData, index + 1, index, size - 1)
            newLeafData[index] = element
            val newLastLeafData = SegmentUtils.createSegmentArray(buffer[31])
            VectorTrieNode(newLeafData, newLastLeafData, size + 1, 0)
        }
    }

    override fun addAll(collection: Collection<Any?>): ImmutableList2<Any?> {
        if (collection.isEmpty()) {
            return this
        }
        // If the result fits in one array, the collection is appended in its iteration order.
        // Otherwise the builder handles growth past 32.
        if (size + collection.size <= 32) {
            val newElementData = buffer.copyOf(size + collection.size)
            collection.forEachIndexed { index, element ->
                newElementData[size + index] = element
            }
            return PersistentVectorList(newElementData)
        }
        val builder = builder()
        builder.addAll(collection)
        return builder.build()
    }

    private fun bufferOfSize(size: Int): Array<Any?> {
        return arrayOfNulls(size)
    }

    override fun builder(): ImmutableList2.Builder<Any?> {
        return PersistentVector(this, null, buffer, 0)
    }

    override fun get(index: Int): Any? {
        IndexChecks.checkElementIndex(index, size)
        return buffer[index]
    }

    override fun indexOf(element: Any?): Int {
        return ArrayListUtils.indexOf(buffer, element)
    }

    override fun lastIndexOf(element: Any?): Int {
        return ArrayListUtils.lastIndexOf(buffer, element)
    }

    override fun listIterator(index: Int): ListIterator<Any?> {
        IndexChecks.checkPositionIndex(index, size)
        return ObjectArrayListIterator(buffer, index, size)
    }

    override fun removeAt(index: Int): ImmutableList2<Any?> {
        IndexChecks.checkElementIndex(index, size)
        return when (size) {
            // Removing the only element returns the shared EMPTY instance instead of allocating a
            // new empty array.
            1 -> EMPTY
            else -> {
                val newArray = buffer.copyOf(size - 1)
                buffer.copyInto(newArray, index, index + 1, size)
                PersistentVectorList(newArray)
            }
        }
    }

    override fun set(index: Int, element: Any?): ImmutableList2<Any?> {
        IndexChecks.checkElementIndex(index, size)
        val newBuffer = buffer.copyOf(buffer.size)
        newBuffer[index] = element
        return PersistentVectorList(newBuffer)
    }

    companion object {
        val EMPTY = PersistentVectorList(arrayOf())
    }
}
