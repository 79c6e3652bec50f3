/*
 * Serializes an IdPair as a class named kotlin.Pair with two elements, first and second. Their
 * descriptors come from the key and value serializers. The pair, getKey and getValue overrides
 * give BasePair the way to build a pair and read its two parts.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.KSerializer;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class PairSerializer extends BasePair {
    public final SerialDescriptor descriptor;

    public PairSerializer(KSerializer keySerializer, KSerializer valueSerializer) {
        super(keySerializer, valueSerializer, null);
        // Built once per instance, and the element order fixes first at index 0 and second at
        // index 1.
        this.descriptor = DescriptorBuilders.buildClassDescriptor("kotlin.Pair", new SerialDescriptor[0], (Function1<ClassSerialDescriptorBuilder, Unit>) builder -> {
            ClassSerialDescriptorBuilder.addElement(builder, "first", keySerializer.getDescriptor(), null, false, 12, null);
            ClassSerialDescriptorBuilder.addElement(builder, "second", valueSerializer.getDescriptor(), null, false, 12, null);
            return Unit.INSTANCE;
        });
    }

    @Override
    public IdPair pair(Object obj, Object obj2) {
        return PairFactory.of(obj, obj2);
    }

    public Object getFirst(IdPair idPair) {
        return idPair.getFirst();
    }

    @Override
    public Object getValue(Object obj) {
        // Casts without checking, so an argument that isn't an IdPair throws ClassCastException.
        return getSecond((IdPair) obj);
    }

    public Object getSecond(IdPair idPair) {
        return idPair.getSecond();
    }

    @Override
    public Object getKey(Object obj) {
        // Same unchecked cast as getValue, returning the first part instead.
        return getFirst((IdPair) obj);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }
}
