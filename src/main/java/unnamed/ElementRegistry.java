/*
 * Collects named serial descriptors into parallel lists, so that index i of the names, elements,
 * payloads and flags lists describes the same element. Only register appends to these lists, and
 * it rejects a name that has already been seen. register$default fills in omitted payload and
 * default arguments from a bit mask, then delegates to register. The getters return the live
 * lists, and setDefaults replaces the defaults list as a whole.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import org.jetbrains.annotations.NotNull;

public final class ElementRegistry {
   @NotNull
   public final String name;
   @NotNull
   public List defaults;
   @NotNull
   public final List names;
   @NotNull
   public final Set registeredNames;
   @NotNull
   public final List elements;
   @NotNull
   public final List payloads;
   @NotNull
   public final List flags;

   public ElementRegistry(@NotNull String name) {
      super();
      this.name = name;
      this.defaults = CollectionsKt.emptyList();
      this.names = new ArrayList<>();
      this.registeredNames = new HashSet<>();
      this.elements = new ArrayList<>();
      this.payloads = new ArrayList<>();
      this.flags = new ArrayList<>();
   }

   /**
    * In the mask, bit 4 marks an omitted payload and bit 8 an omitted isDefault. For example, mask
    * 12 registers the element with an empty payload and false. The marker argument is ignored.
    */
   public static void register$default(ElementRegistry registry, String name, SerialDescriptor schema, List payload, boolean isDefault, int mask, Object marker) {
      if ((mask & 4) != 0) {
         payload = CollectionsKt.emptyList();
      }

      if ((mask & 8) != 0) {
         isDefault = false;
      }

      registry.register(name, schema, payload, isDefault);
   }

   @NotNull
   public final List getElements() {
      return this.elements;
   }

   public final void setDefaults(@NotNull List defaults) {
      this.defaults = defaults;
   }

   @NotNull
   public final List getPayloads() {
      return this.payloads;
   }

   @NotNull
   public final List getNames() {
      return this.names;
   }

   @NotNull
   public final List getFlags() {
      return this.flags;
   }

   @NotNull
   public final List getDefaults() {
      return this.defaults;
   }

   public final void register(@NotNull String name, @NotNull SerialDescriptor schema, @NotNull List payload, boolean isDefault) {
      // Set.add returns false for a repeated name, so a duplicate leaves all four lists untouched
      // and reaches the error. Appending to every list in the same branch keeps their indices
      // aligned.
      if (this.registeredNames.add(name)) {
         this.names.add(name);
         this.elements.add(schema);
         this.payloads.add(payload);
         this.flags.add(isDefault);
         return;
      }
      ArgumentErrors3.throwIllegalArgument("Element with name '", name, "' is already registered in ", this.name);
   }
}
