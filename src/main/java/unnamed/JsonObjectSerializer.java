/*
 * Serializes kotlinx JsonObject as a map from String keys to JsonElement values. Each direction
 * first calls asJsonDecoder or asJsonEncoder, which fail unless the format is JSON. It then builds
 * a String-to-JsonElement MapSerializer and lets it read or write the entries. The nested
 * descriptor answers every structural query from that map's descriptor but gives its own serial
 * name, so formats handle a JsonObject as a map while seeing the JsonObject name. INSTANCE and
 * descriptor are shared static singletons, and the serializer keeps no per-call state.
 */
package unnamed;

import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonElementSerializersKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.encoding.Decoder;
import java.util.List;
import java.util.Map;

/**
 * Stateless serializer for JsonObject. Both directions delegate to the map serializer built
 * from JsonElementSerializer.
 */
public final class JsonObjectSerializer implements KSerializer {
    public static final JsonObjectSerializer INSTANCE = new JsonObjectSerializer();
    /**
     * Reading JsonObjectDescriptor.INSTANCE here initialises the nested class, which builds its
     * delegate descriptor at the same time.
     */
    public static final SerialDescriptor descriptor = JsonObjectDescriptor.INSTANCE;

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public JsonObject deserialize(Decoder decoder) {
        // The decoder is checked before any read, and the decoded map is wrapped.
        JsonElementSerializersKt.asJsonDecoder(decoder);
        // The decoded entries come back untyped, so they are cast to a raw Map for the JsonObject
        // constructor.
        return new JsonObject((Map) BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), JsonElementSerializer.INSTANCE).deserialize(decoder));
    }

    public void serialize(Encoder encoder, JsonObject obj) {
        JsonElementSerializersKt.asJsonEncoder(encoder);
        // JsonObject is itself a Map of String to JsonElement, so it goes to the map serializer as
        // it is.
        BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), JsonElementSerializer.INSTANCE).serialize(encoder, obj);
    }

    /**
     * The raw KSerializer interface calls this overload, and it forwards to the typed one.
     */
    @Override
    public void serialize(Encoder encoder, Object obj) {
        // Untyped bridge: any value that is not a JsonObject fails the cast with
        // ClassCastException.
        serialize(encoder, (JsonObject) obj);
    }

    /**
     * Forwards every query to the map descriptor except getName. The JsonObject name is reported,
     * not the map's.
     */
    public static final class JsonObjectDescriptor implements SerialDescriptor {
        public static final JsonObjectDescriptor INSTANCE = new JsonObjectDescriptor();
        /**
         * Returned by getSerialName in place of the map descriptor's own name.
         */
        public static final String serialName = "kotlinx.serialization.json.JsonObject";
        /**
         * Built during class initialisation together with INSTANCE.
         */
        public final SerialDescriptor delegate = BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), JsonElementSerializer.INSTANCE).getDescriptor();

        @Override
        public List getAnnotations() {
            return this.delegate.getAnnotations();
        }

        @Override
        public SerialDescriptor getElementDescriptor(int i) {
            return this.delegate.getElementDescriptor(i);
        }

        @Override
        public boolean isElementOptional(int i) {
            return this.delegate.isElementOptional(i);
        }

        @Override
        public boolean isNullable() {
            return this.delegate.isNullable();
        }

        @Override
        public List getElementAnnotations(int i) {
            return this.delegate.getElementAnnotations(i);
        }

        @Override
        public String getSerialName() {
            return serialName;
        }

        /**
         * The kind comes from the map, so a format writes a JsonObject with the same structure as
         * any map.
         */
        @Override
        public SerialKind getKind() {
            return this.delegate.getKind();
        }

        @Override
        public int getElementsCount() {
            return this.delegate.getElementsCount();
        }

        @Override
        public boolean isInline() {
            return this.delegate.isInline();
        }

        @Override
        public int getElementIndex(String str) {
            return this.delegate.getElementIndex(str);
        }

        @Override
        public String getElementName(int i) {
            return this.delegate.getElementName(i);
        }
    }
}
