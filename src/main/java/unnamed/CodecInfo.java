/*
 * Immutable holder of four values: a name, a list of supported type strings, a
 * hardware-acceleration flag and a maximum instance count. Equality, hashing and the text form all
 * cover the same four fields, so instances built from equal inputs are interchangeable as map keys
 * or set members.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class CodecInfo {
   public final String name;
   public final List<String> supportedTypes;
   public final boolean isHardwareAccelerated;
   public final int maxSupportedInstances;

   public CodecInfo(String name, List<String> supportedTypes, boolean isHardwareAccelerated, int maxSupportedInstances) {
      // getClass() dereferences each argument, so a null name or type list fails here with
      // NullPointerException before any field is set.
      name.getClass();
      supportedTypes.getClass();
      this.name = name;
      this.supportedTypes = supportedTypes;
      this.isHardwareAccelerated = isHardwareAccelerated;
      this.maxSupportedInstances = maxSupportedInstances;
   }

   public final String getName() {
      return this.name;
   }

   public final List<String> getSupportedTypes() {
      return this.supportedTypes;
   }

   public final boolean isHardwareAccelerated() {
      return this.isHardwareAccelerated;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CodecInfo)) {
         return false;
      } else {
         CodecInfo info = (CodecInfo)other;
         // Intrinsics.areEqual is a null-tolerant equals. The list comparison follows List.equals,
         // so element order matters.
         if (!Intrinsics.areEqual(this.name, info.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.supportedTypes, info.supportedTypes)) {
            return false;
         } else if (this.isHardwareAccelerated != info.isHardwareAccelerated) {
            return false;
         } else {
            return this.maxSupportedInstances == info.maxSupportedInstances;
         }
      }
   }

   @Override
   public int hashCode() {
      // Standard 31-based combining of the four field hashes in declaration order, consistent with
      // equals.
      return ((this.name.hashCode() * 31 + this.supportedTypes.hashCode()) * 31 + Boolean.hashCode(this.isHardwareAccelerated)) * 31 + Integer.hashCode(this.maxSupportedInstances);
   }

   @Override
   public String toString() {
      String name = this.name;
      List supportedTypes = this.supportedTypes;
      boolean isHardwareAccelerated = this.isHardwareAccelerated;
      int maxSupportedInstances = this.maxSupportedInstances;
      return "CodecInfo(name=" + name + ", supportedTypes=" + supportedTypes + ", isHardwareAccelerated=" + isHardwareAccelerated + ", maxSupportedInstances=" + maxSupportedInstances + ")";
   }
}
