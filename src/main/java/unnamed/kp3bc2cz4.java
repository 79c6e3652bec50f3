package unnamed;

import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.encoding.Decoder;
import java.util.List;
import java.util.Map;

/**
 * Stateless serializer for JsonObject. Both directions delegate to the map serializer built
 * from JsonElementSerializer.
 */
public final class kp3bc2cz4 implements KSerializer {
    public static final kp3bc2cz4 INSTANCE = new kp3bc2cz4();
    public static final MetadataTable descriptor = vqz2DWT.INSTANCE;

    @Override
    public MetadataTable getDescriptor() {
        return descriptor;
    }

    @Override
    public JsonObject deserialize(Decoder decoder) {
        // The decoder is checked before any read, and the decoded map is wrapped.
        JsonInputsKt.checkDecoder(decoder);
        return new JsonObject((Map) AUorYXrD6l84.t12e7T(AUorYXrD6l84.jf50prk(Singleton.INSTANCE), JsonElementSerializer.INSTANCE).deserialize(decoder));
    }

    public void serialize(Encoder encoder, JsonObject obj) {
        JsonInputsKt.encodeDecoder(encoder);
        AUorYXrD6l84.t12e7T(AUorYXrD6l84.jf50prk(Singleton.INSTANCE), JsonElementSerializer.INSTANCE).serialize(encoder, obj);
    }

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
    public static final class vqz2DWT implements MetadataTable {
        public static final vqz2DWT INSTANCE = new vqz2DWT();
        public static final String serialName = "kotlinx.serialization.json.JsonObject";
        /**
         * Built during class initialisation together with INSTANCE.
         */
        public final MetadataTable delegate = AUorYXrD6l84.t12e7T(AUorYXrD6l84.jf50prk(Singleton.INSTANCE), JsonElementSerializer.INSTANCE).getDescriptor();

        @Override
        public List getAnnotations() {
            return this.delegate.getAnnotations();
        }

        @Override
        public MetadataTable getNested(int i) {
            return this.delegate.getNested(i);
        }

        @Override
        public boolean hasFlag(int i) {
            return this.delegate.hasFlag(i);
        }

        @Override
        public boolean isDeprecated() {
            return this.delegate.isDeprecated();
        }

        @Override
        public List getTypeArguments(int i) {
            return this.delegate.getTypeArguments(i);
        }

        @Override
        public String getName() {
            return serialName;
        }

        @Override
        public AFLrsw37iz getKind() {
            return this.delegate.getKind();
        }

        @Override
        public int getId() {
            return this.delegate.getId();
        }

        @Override
        public boolean isInline() {
            return this.delegate.isInline();
        }

        @Override
        public int indexOfName(String str) {
            return this.delegate.indexOfName(str);
        }

        @Override
        public String getStringAt(int i) {
            return this.delegate.getStringAt(i);
        }
    }
}
