package unnamed;

import kotlinx.serialization.descriptors.StructureKind;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlin.Unit;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * KSerializer for one fixed value with no elements. Decoding always returns that same value
 * instance.
 */
public final class LazyObjectSerializer implements KSerializer {
    public final Object value;
    public List list;
    public final Lazy descriptor;

    public LazyObjectSerializer(String serialName, Object value) {
        this.value = value;
        this.list = CollectionsKt.emptyList();
        // The descriptor is built on the first getDescriptor call, not in the constructor.
        this.descriptor = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createDescriptor(serialName, this));
    }

    public static Unit applyAnnotations(LazyObjectSerializer serializer, ElementRegistry registry) {
        registry.setDefaults(serializer.list);
        return Unit.INSTANCE;
    }

    public static Element createDescriptor(String serialName, LazyObjectSerializer serializer) {
        return DescriptorFactory.build(serialName, StructureKind.Failed.INSTANCE, new Element[0],
                (Function1<ElementRegistry, Unit>) registry -> applyAnnotations(serializer, registry));
    }

    @Override
    public Object deserialize(Decoder decoder) {
        Element descriptor = getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
        if (!beginStructure.decodeSequentially()) {
            int index = beginStructure.decodeElementIndex(getDescriptor());
            // -1 marks the end of the structure, so any real element index is rejected.
            if (index != -1) {
                throw new SerializationException("Unexpected index " + index);
            }
        }
        Unit unit = Unit.INSTANCE;
        beginStructure.endStructure(descriptor);
        return this.value;
    }

    @Override
    public Element getDescriptor() {
        return (Element) this.descriptor.getValue();
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // Writes an empty structure. The value argument is never encoded.
        encoder.beginStructure(getDescriptor()).endStructure(getDescriptor());
    }
}
