/*
 * Serializes one fixed object as an empty structure of kind OBJECT. The descriptor is built lazily
 * on the first getDescriptor call, carrying the serial name and the annotations held in list at
 * that moment; serialize and deserialize both go through it.
 */
package unnamed;

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.StructureKind;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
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
    /**
     * Annotations copied into the descriptor when it is first built; reassigning this after the
     * first getDescriptor call leaves the descriptor unchanged.
     */
    public List list;
    public final Lazy descriptor;

    public LazyObjectSerializer(String serialName, Object value) {
        this.value = value;
        this.list = CollectionsKt.emptyList();
        // PUBLICATION mode lets concurrent first calls each run the builder, but only one result
        // is kept and returned afterwards.
        this.descriptor = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createDescriptor(serialName, this));
    }

    public static Unit applyAnnotations(LazyObjectSerializer serializer, ClassSerialDescriptorBuilder registry) {
        registry.setAnnotations(serializer.list);
        return Unit.INSTANCE;
    }

    public static SerialDescriptor createDescriptor(String serialName, LazyObjectSerializer serializer) {
        return SerialDescriptorsKt.buildSerialDescriptor(serialName, StructureKind.OBJECT.INSTANCE, new SerialDescriptor[0],
                (Function1<ClassSerialDescriptorBuilder, Unit>) registry -> applyAnnotations(serializer, registry));
    }

    @Override
    public Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
        // A sequential decoder supplies no indexes, so the check is skipped; otherwise the only
        // accepted index is -1, meaning the structure is done, and any element index such as 0
        // throws.
        if (!beginStructure.decodeSequentially()) {
            int index = beginStructure.decodeElementIndex(getDescriptor());
            if (index != -1) {
                throw new SerializationException("Unexpected index " + index);
            }
        }
        Unit unit = Unit.INSTANCE;
        beginStructure.endStructure(descriptor);
        return this.value;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return (SerialDescriptor) this.descriptor.getValue();
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // The value argument is ignored; only an empty structure is written.
        encoder.beginStructure(getDescriptor()).endStructure(getDescriptor());
    }
}
