/*
 * Carries a Uuid's two 64-bit halves through Java serialization: writeExternal and readExternal
 * move both longs in the same order, and readResolve then swaps the read object for a Uuid.
 */
package unnamed

import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Encode a long pair into a serializable class for Uuid.
 */
internal class SerializedLongPair(
    @JvmField
    var first: Long,
    @JvmField
    var second: Long,
) :
    Externalizable {
    private companion object { private const val serialVersionUID: Long = 0L } // used in Java serialization

    /**
     * Java serialization calls this after readExternal, and its result replaces this object.
     */
    @ExperimentalUuidApi
    private fun readResolve(): Any = Uuid.fromLongs(first, second)

    /**
     * Must read in the same order that writeExternal writes.
     */
    override fun readExternal(input: ObjectInput) {
        first = input.readLong()
        second = input.readLong()
    }

    override fun writeExternal(output: ObjectOutput) {
        output.writeLong(first)
        output.writeLong(second)
    }
}
