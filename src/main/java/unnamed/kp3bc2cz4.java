package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Stateless serializer for JsonObjectWrapper. Both directions delegate to the map serializer built
 * from StringMapSerializer.
 */
public final class kp3bc2cz4 implements trR11TIJS {
    public static final kp3bc2cz4 INSTANCE = new kp3bc2cz4();
    public static final MetadataTable descriptor = vqz2DWT.INSTANCE;

    @Override
    public MetadataTable getDescriptor() {
        return descriptor;
    }

    @Override
    public JsonObjectWrapper deserialize(Decoder2 decoder) {
        // The decoder is checked before any read, and the decoded map is wrapped.
        JsonInputsKt.checkDecoder(decoder);
        return new JsonObjectWrapper((Map) AUorYXrD6l84.t12e7T(AUorYXrD6l84.jf50prk(Singleton.INSTANCE), StringMapSerializer.INSTANCE).deserialize(decoder));
    }

    public void serialize(wB3BDTwug encoder, JsonObjectWrapper obj) {
        JsonInputsKt.encodeDecoder(encoder);
        AUorYXrD6l84.t12e7T(AUorYXrD6l84.jf50prk(Singleton.INSTANCE), StringMapSerializer.INSTANCE).serialize(encoder, obj);
    }

    @Override
    public void serialize(wB3BDTwug encoder, Object obj) {
        // Untyped bridge: any value that is not a JsonObjectWrapper fails the cast with
        // ClassCastException.
        serialize(encoder, (JsonObjectWrapper) obj);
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
        public final MetadataTable delegate = AUorYXrD6l84.t12e7T(AUorYXrD6l84.jf50prk(Singleton.INSTANCE), StringMapSerializer.INSTANCE).getDescriptor();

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
