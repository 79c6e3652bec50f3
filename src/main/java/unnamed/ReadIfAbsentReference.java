/*
 * Kotlin function-reference object that lets an AbsentValueReader's readIfAbsent be passed as a
 * two-argument function, as that class's constructor does for its ElementMarker.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ReadIfAbsentReference extends FunctionReferenceImpl implements Function2 {
   public ReadIfAbsentReference(Object receiver) {
      super(2, receiver, AbsentValueReader.class, "readIfAbsent", "readIfAbsent(Lkotlinx/serialization/descriptors/SerialDescriptor;I)Z", 0);
   }

   /**
    * Typed entry point that applies the static readIfAbsent helper to the bound receiver and
    * returns a boxed Boolean.
    */
   public final Boolean invoke(SerialDescriptor descriptor, int index) {
      return AbsentValueReader.readIfAbsent((AbsentValueReader)this.receiver, descriptor, index);
   }

   public Object invoke(Object p1, Object p2) {
      // p1 must be a SerialDescriptor and p2 a Number, otherwise the casts throw ClassCastException.
      return this.invoke((SerialDescriptor)p1, ((Number)p2).intValue());
   }
}
