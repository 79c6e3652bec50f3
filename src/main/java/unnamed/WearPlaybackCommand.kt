/*
 * Defines a playback command record and a hand-written kotlinx.serialization serializer for it.
 * Encoding always writes action, but writes the seven optional fields only when they are non-null
 * or when the format asks for defaults. Decoding reads the elements either in fixed order or by
 * index as the format reports them, then builds the command and fails if action never arrived. The
 * descriptor fixes the element indices 0 to 7, and serialize and deserialize must use those same
 * indices.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@Serializable(with = WearPlaybackCommand.WearPlaybackCommandSerializer::class)
data class WearPlaybackCommand(
    val action: String,
    val songId: String? = null,
    val requestId: String? = null,
    val targetEnabled: Boolean? = null,
    val contextType: String? = null,
    val contextId: String? = null,
    val queueIndex: Int? = null,
    val durationMinutes: Int? = null,
) {
    /**
     * decodeSequentially and shouldEncodeElementDefault are marked experimental in
     * kotlinx.serialization, hence the opt-in.
     */
    @OptIn(ExperimentalSerializationApi::class)
    object WearPlaybackCommandSerializer : KSerializer<WearPlaybackCommand> {
    /**
     * The serial name appears in MissingFieldException messages, and element order here defines
     * the indices that serialize and deserialize rely on.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.galtaria.mfbyy.shared.WearPlaybackCommand") {
        // action is the only element not marked optional, and deserialize rejects input that lacks
        // it.
        element<String>("action")
        // isOptional lets input omit the element; absent optional elements decode as null, which
        // matches the constructor defaults.
        element<String?>("songId", isOptional = true)
        element<String?>("requestId", isOptional = true)
        element<Boolean?>("targetEnabled", isOptional = true)
        element<String?>("contextType", isOptional = true)
        element<String?>("contextId", isOptional = true)
        element<Int?>("queueIndex", isOptional = true)
        element<Int?>("durationMinutes", isOptional = true)
    }

    /**
     * Element 0 is always written. With default Json settings (encodeDefaults false), a command
     * with action "play" and songId "s1" that leaves every other field null encodes as
     * {"action":"play","songId":"s1"}.
     */
    override fun serialize(encoder: Encoder, value: WearPlaybackCommand) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.action)
        // The nullable serializer is used because this branch also runs for a null songId whenever
        // the format encodes defaults, and it then writes an explicit null.
        if (shouldEncodeElementDefault(descriptor, 1) || value.songId != null) encodeNullableSerializableElement(descriptor = descriptor, index = 1, serializer = String.serializer(), value = value.songId)
        if (shouldEncodeElementDefault(descriptor, 2) || value.requestId != null) encodeNullableSerializableElement(descriptor = descriptor, index = 2, serializer = String.serializer(), value = value.requestId)
        if (shouldEncodeElementDefault(descriptor, 3) || value.targetEnabled != null) encodeNullableSerializableElement(descriptor = descriptor, index = 3, serializer = Boolean.serializer(), value = value.targetEnabled)
        if (shouldEncodeElementDefault(descriptor, 4) || value.contextType != null) encodeNullableSerializableElement(descriptor = descriptor, index = 4, serializer = String.serializer(), value = value.contextType)
        if (shouldEncodeElementDefault(descriptor, 5) || value.contextId != null) encodeNullableSerializableElement(descriptor = descriptor, index = 5, serializer = String.serializer(), value = value.contextId)
        // Int.serializer writes queueIndex as a number; no range is enforced, so negative values
        // pass through.
        if (shouldEncodeElementDefault(descriptor, 6) || value.queueIndex != null) encodeNullableSerializableElement(descriptor = descriptor, index = 6, serializer = Int.serializer(), value = value.queueIndex)
        if (shouldEncodeElementDefault(descriptor, 7) || value.durationMinutes != null) encodeNullableSerializableElement(descriptor = descriptor, index = 7, serializer = Int.serializer(), value = value.durationMinutes)
    }

    /**
     * Every local starts as null, so any element the input never supplies stays null, and only
     * action is checked afterwards.
     */
    override fun deserialize(decoder: Decoder) = decoder.decodeStructure(descriptor) {
        var action: String? = null
        var songId: String? = null
        var requestId: String? = null
        var targetEnabled: Boolean? = null
        var contextType: String? = null
        var contextId: String? = null
        var queueIndex: Int? = null
        var durationMinutes: Int? = null

        // Formats that decode sequentially deliver every element in declaration order.
        if (decodeSequentially()) {
            // In this path each element is read exactly once, which is why previousValue is always
            // null.
            action = decodeStringElement(descriptor, 0)
            songId = decodeNullableSerializableElement(descriptor = descriptor, index = 1, deserializer = String.serializer(), previousValue = null)
            requestId = decodeNullableSerializableElement(descriptor = descriptor, index = 2, deserializer = String.serializer(), previousValue = null)
            targetEnabled = decodeNullableSerializableElement(descriptor = descriptor, index = 3, deserializer = Boolean.serializer(), previousValue = null)
            contextType = decodeNullableSerializableElement(descriptor = descriptor, index = 4, deserializer = String.serializer(), previousValue = null)
            contextId = decodeNullableSerializableElement(descriptor = descriptor, index = 5, deserializer = String.serializer(), previousValue = null)
            queueIndex = decodeNullableSerializableElement(descriptor = descriptor, index = 6, deserializer = Int.serializer(), previousValue = null)
            durationMinutes = decodeNullableSerializableElement(descriptor = descriptor, index = 7, deserializer = Int.serializer(), previousValue = null)
        } else {
            // The loop reads elements in whatever order the decoder reports them; if an element
            // repeats, the later value replaces the earlier one.
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> action = decodeStringElement(descriptor, 0)
                    1 -> songId = decodeNullableSerializableElement(descriptor = descriptor, index = 1, deserializer = String.serializer(), previousValue = songId)
                    2 -> requestId = decodeNullableSerializableElement(descriptor = descriptor, index = 2, deserializer = String.serializer(), previousValue = requestId)
                    3 -> targetEnabled = decodeNullableSerializableElement(descriptor = descriptor, index = 3, deserializer = Boolean.serializer(), previousValue = targetEnabled)
                    4 -> contextType = decodeNullableSerializableElement(descriptor = descriptor, index = 4, deserializer = String.serializer(), previousValue = contextType)
                    5 -> contextId = decodeNullableSerializableElement(descriptor = descriptor, index = 5, deserializer = String.serializer(), previousValue = contextId)
                    6 -> queueIndex = decodeNullableSerializableElement(descriptor = descriptor, index = 6, deserializer = Int.serializer(), previousValue = queueIndex)
                    7 -> durationMinutes = decodeNullableSerializableElement(descriptor = descriptor, index = 7, deserializer = Int.serializer(), previousValue = durationMinutes)
                    // DECODE_DONE (-1) ends the loop; any index outside 0 to 7, such as one for an
                    // unrecognised key, goes to UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // Input without action, such as {"songId":"s1"}, throws MissingFieldException naming
        // "action" and the serial name; the optional fields pass through exactly as decoded.
        WearPlaybackCommand(
            action = action ?: throw MissingFieldException("action", descriptor.serialName),
            songId = songId,
            requestId = requestId,
            targetEnabled = targetEnabled,
            contextType = contextType,
            contextId = contextId,
            queueIndex = queueIndex,
            durationMinutes = durationMinutes,
        )
    }
}
}
