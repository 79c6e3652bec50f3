/*
 * Bidirectional list iterator over an object array, starting at a given index and bounded by a
 * given size. The inherited hasNext and hasPrevious gate each move, and an exhausted move throws
 * through IteratorErrors.throwNoSuchElement.
 */
package unnamed;

import kotlinx.collections.immutable.implementations.immutableList.AbstractListIterator;

public final class ObjectArrayListIterator extends AbstractListIterator {
   public final Object[] elements;

   public ObjectArrayListIterator(Object[] elements, int index, int size) {
      super(index, size);
      elements.getClass();
      this.elements = elements;
   }

   @Override
   public Object next() {
      if (this.hasNext()) {
         Object[] array = this.elements;
         int current = this.getIndex();
         // next reads the current slot and then advances, while previous steps back first and then
         // reads. At index 2, next returns element 2, and a following previous returns element 2
         // again.
         this.setIndex(current + 1);
         return array[current];
      } else {
         IteratorErrors.throwNoSuchElement();
         return null;
      }
   }

   @Override
   public Object previous() {
      if (this.hasPrevious()) {
         Object[] array = this.elements;
         this.setIndex(this.getIndex() - 1);
         return array[this.getIndex()];
      } else {
         IteratorErrors.throwNoSuchElement();
         return null;
      }
   }
}
