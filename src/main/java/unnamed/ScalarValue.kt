/*
 * Sealed value nodes whose toString returns asString; both the annotation and the companion
 * serializer() resolve to ScalarValueSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ScalarValueSerializer::class)
sealed class ScalarValue : ValueNode() {
    abstract fun asString(): String

    override fun toString(): String = asString()

    companion object {
        fun serializer(): KSerializer<ScalarValue> = ScalarValueSerializer
    }
}
