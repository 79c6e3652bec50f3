/*
 * Describes a serializable type whose descriptor reports itself as inline and has one element
 * slot. Equality requires another InlineDescriptor with the same serial name, an inline flag,
 * equal type parameter descriptors and element-by-element equal serial names and kinds. hashCode
 * only scales the parent's hash.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class InlineDescriptor extends PluginGeneratedSerialDescriptor {
    public final boolean inlineFlag;

    public InlineDescriptor(String name, GeneratedSerializer generatedSerializeableData) {
        // The third argument is the element count, so this descriptor has exactly one element
        // slot.
        super(name, generatedSerializeableData, 1);
        this.inlineFlag = true;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof InlineDescriptor))
            return false;

        String name = getSerialName();
        SerialDescriptor otherDescriptor = (SerialDescriptor) other;
        if (!Intrinsics.areEqual(name, otherDescriptor.getSerialName()))
            return false;

        InlineDescriptor otherInline = (InlineDescriptor) other;
        // The element counts are compared before the loop, so indexing otherDescriptor never goes
        // past its elements.
        if (otherInline.isInline() && Arrays.equals(getTypeParameterDescriptors$kotlinx_serialization_core(), otherInline.getTypeParameterDescriptors$kotlinx_serialization_core())) {
            if (getElementsCount() != otherDescriptor.getElementsCount())
                return false;
            int elementsCount = getElementsCount();
            for (int i = 0; i < elementsCount; i++) {
                if (!Intrinsics.areEqual(getElementDescriptor(i).getSerialName(), otherDescriptor.getElementDescriptor(i).getSerialName()))
                    return false;
                if (!Intrinsics.areEqual(getElementDescriptor(i).getKind(), otherDescriptor.getElementDescriptor(i).getKind()))
                    return false;
            }
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();

        // The result is the parent hash times 31, with nothing added for the inline flag.
        result = 31 * result;

        return result;
    }

    @Override
    public boolean isInline() {
        return this.inlineFlag;
    }
}
