package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class PairSerializer extends BasePair {
    public final Descriptor descriptor;

    public PairSerializer(Serializer keySerializer, Serializer valueSerializer) {
        super(keySerializer, valueSerializer, null);
        // The descriptor is named kotlin.Pair and lists elements "first" then "second", built from
        // the key and value serializers in that order.
        this.descriptor = DescriptorBuilders.buildClassDescriptor("kotlin.Pair", new Descriptor[0], (Function1<ClassDescriptorBuilder, Unit>) builder -> {
            ClassDescriptorBuilder.addElement(builder, "first", keySerializer.getDescriptor(), null, false, 12, null);
            ClassDescriptorBuilder.addElement(builder, "second", valueSerializer.getDescriptor(), null, false, 12, null);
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
        // Keys read the pair's first component and values read its second. A non-IdPair argument
        // fails the cast.
        return getSecond((IdPair) obj);
    }

    public Object getSecond(IdPair idPair) {
        return idPair.getSecond();
    }

    @Override
    public Object getKey(Object obj) {
        return getFirst((IdPair) obj);
    }

    @Override
    public Descriptor getDescriptor() {
        return this.descriptor;
    }
}
