/*
 * Accumulates items in one ArrayList, either singly through add or by flattening arrays,
 * collections, iterables and iterators through spread, and then copies them out with toArray.
 * Element order follows the order of calls and each source's own iteration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SpreadList {
   public final ArrayList items;

   public SpreadList(int initialSize) {
      this.items = new ArrayList(initialSize);
   }

   public void add(Object item) {
      this.items.add(item);
   }

   // Adds every element of an array, collection, iterable or iterator; null adds nothing.
   public void spread(Object itemOrCollection) {
      if (itemOrCollection == null) {
         return;
      } else if (itemOrCollection instanceof Object[]) {
         Object[] array = (Object[]) itemOrCollection;
         if (array.length > 0) {
            // Grows the backing array once for the whole batch, because Collections.addAll inserts
            // elements one at a time.
            this.items.ensureCapacity(this.items.size() + array.length);
            Collections.addAll(this.items, array);
         }
      } else if (itemOrCollection instanceof Collection) {
         this.items.addAll((Collection) itemOrCollection);
      } else if (itemOrCollection instanceof Iterable) {
         for (Object element : (Iterable) itemOrCollection) {
            this.items.add(element);
         }
      } else if (itemOrCollection instanceof Iterator) {
         // Consumes the iterator, which is exhausted afterwards.
         Iterator iterator = (Iterator) itemOrCollection;

         while (iterator.hasNext()) {
            this.items.add(iterator.next());
         }
      } else {
         // Any other non-null value, including a single plain object, is passed to
         // SpreadErrors.report along with its class.
         SpreadErrors.report("Don't know how to spread ", itemOrCollection.getClass());
      }
   }

   public int size() {
      return this.items.size();
   }

   public Object[] toArray(Object[] array) {
      // Uses the given array if it is large enough, and otherwise allocates a new one of the same
      // runtime type.
      return this.items.toArray(array);
   }
}
