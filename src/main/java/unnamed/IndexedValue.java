/*
 * Immutable pair of an int index and an arbitrary, possibly null, value with value-based equality,
 * hashing and a readable string form. component1 and component2 return the same fields as getIndex
 * and getValue, which allows destructuring.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedValue {
   public final int index;
   public final Object value;

   public IndexedValue(int index, Object value) {
      this.index = index;
      this.value = value;
   }

   public final int getIndex() {
      return this.index;
   }

   public final Object getValue() {
      return this.value;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof IndexedValue)) {
         return false;
      } else {
         IndexedValue indexedValue = (IndexedValue)other;
         if (this.index != indexedValue.index) {
            return false;
         } else if (!Intrinsics.areEqual(this.value, indexedValue.value)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Combines as indexHash * 31 + valueHash; for example, index 2 with a null value hashes to
      // 62.
      int indexHash = Integer.hashCode(this.index);
      Object currentValue = this.value;
      int valueHash;
      if (currentValue == null) {
         valueHash = 0;
      } else {
         valueHash = currentValue.hashCode();
      }

      return indexHash * 31 + valueHash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Produces text such as IndexedValue(index=3, value=abc), and a null value prints as null.
      builder.append("IndexedValue(index=");
      builder.append(this.index);
      builder.append(", value=");
      builder.append(this.value);
      builder.append(')');
      String result = builder.toString();
      return result;
   }

   public final int component1() {
      return this.index;
   }

   public final Object component2() {
      return this.value;
   }
}
