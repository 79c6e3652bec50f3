/*
 * Decodes a list-like value element by element into a mutable builder, optionally appending to an
 * earlier value, and then turns the builder into the result. Subclasses supply the conversions
 * between collection and builder and the per-element reads, and merge drives them. It uses one
 * bulk read when the decoder reads sequentially and an index-by-index loop otherwise.
 * beginStructure and endStructure bracket every decode, and toResult is called only after
 * endStructure.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

@OptIn(ExperimentalSerializationApi::class)
internal sealed class AbstractCollectionSerializer<Element : Any, Collection, Builder> : KSerializer<Collection> {

    protected abstract fun builderSize(builder: Builder): Int

    protected abstract fun Collection.toBuilder(): Builder

    protected abstract fun emptyBuilder(): Builder

    protected abstract fun Builder.toResult(): Collection

    protected abstract fun Builder.checkCapacity(size: Int)

    override fun deserialize(decoder: Decoder): Collection {
        return merge(decoder, null)
    }

    protected abstract fun Collection.toIterator(): Iterator<Any>

    protected abstract fun Collection.collectionSize(): Int

    /**
     * Asks the decoder for the element count and lets the builder prepare for that many elements
     * before any element is read.
     */
    protected fun readSize(decoder: CompositeDecoder, builder: Builder): Int {
        return decoder.decodeCollectionSize(descriptor).also {
            builder.checkCapacity(it)
        }
    }

    protected abstract fun CompositeDecoder.readElement(index: Int, builder: Builder, checkIndex: Boolean = true)

    protected abstract fun CompositeDecoder.readAll(builder: Builder, index: Int, size: Int)

    /**
     * Decoder indexes start at zero, so each is shifted by startIndex: with a previous value of 3
     * elements, decoded index 0 is stored at 3, and the sequential path starts readAll at 3 too.
     */
    fun merge(decoder: Decoder, previousValue: Collection?): Collection {
        val builder = previousValue?.toBuilder() ?: emptyBuilder()
        // Decoded elements are placed after those already in the builder
        val startIndex = builderSize(builder)
        val compositeDecoder = decoder.beginStructure(descriptor)
        if (compositeDecoder.decodeSequentially())

            compositeDecoder.readAll(
                builder = builder,
                index = startIndex,
                size = readSize(compositeDecoder, builder),
            ) else {
            while (true) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        break
                    }
                    else -> compositeDecoder.readElement(
                        index = startIndex + index,
                        builder = builder,
                    )
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        return builder.toResult()
    }
}
