/*
 * Lazy sequence that applies transformer to each element of the source sequence only as iteration
 * reaches it. plus instead builds a FlatteningSequence from the same source, the same transformer
 * and the given function.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.FlatteningSequence;
import kotlin.sequences.Sequence;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class TransformingSequence implements Sequence {
   public final Sequence sequence;
   public final Function1 transformer;

   public TransformingSequence(Sequence sequence, Function1 transformer) {
      this.sequence = sequence;
      this.transformer = transformer;
   }

   public final Sequence plus(Function1 iterator) {
      Sequence source = this.sequence;
      return (Sequence)(new FlatteningSequence(source, this.transformer, iterator));
   }

   @Override
   public Iterator iterator() {
      // Each call to iterator starts a fresh iteration of the source, so repeated passes work only
      // if the source sequence allows them.
      final class TransformingIterator implements Iterator, KMappedMarker {
         public final Iterator source;

         {
            this.source = TransformingSequence.getSequence$p(TransformingSequence.this).iterator();
         }

         @Override
         public boolean hasNext() {
            return this.source.hasNext();
         }

         @Override
         public Object next() {
            // The transformer runs once per next call, on the element just taken from the source;
            // hasNext never invokes it.
            return TransformingSequence.getTransformer$p(TransformingSequence.this).invoke(this.source.next());
         }

         @Override
         public void remove() {
            // Elements are produced on the fly, so there is nothing to remove from and the call
            // always throws.
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
         }
      }
      Iterator iterator = new TransformingIterator();
      return iterator;
   }

   /**
    * Static accessors let the local iterator class read the enclosing sequence's fields.
    */
   public static final Function1 getTransformer$p(TransformingSequence sequence) {
      return sequence.transformer;
   }

   public static final Sequence getSequence$p(TransformingSequence sequence) {
      return sequence.sequence;
   }
}
