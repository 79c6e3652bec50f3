/*
 * Lazily filters another Sequence by a predicate. Each iterator call opens a fresh iterator on the
 * source and pulls elements only when hasNext or next asks, keeping at most one accepted element
 * buffered between calls.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class FilteringSequence implements Sequence {
  public final Sequence sequence;

  public final Function1 predicate;

  public FilteringSequence(final Sequence sequence, final Function1 predicate) {
    super();
    // Throws NullPointerException here if either argument is null.
    sequence.getClass();
    predicate.getClass();
    this.sequence = sequence;
    this.predicate = predicate;
  }

  @Override
  public Iterator iterator() {
    final class FilteringIterator implements Iterator, KMappedMarker {
      public Object nextItem;

      public final Iterator iterator = FilteringSequence.getSequence(FilteringSequence.this).iterator();

      /**
       * Starts at -1, meaning no search has run yet; next puts it back to -1 after each hand-off.
       */
      public int state = -1;

      // Advances to the next element accepted by the predicate; state 1 = item ready, 0 = exhausted
      private final void calcNext() {
        while (iterator.hasNext()) {
          final Object next;
          next = iterator.next();
          // The predicate result is cast to Boolean; e.g. over 1, 2, 3, 4 with an is-even
          // predicate, the first search skips 1 and buffers 2.
          if ((Boolean) FilteringSequence.getPredicate(FilteringSequence.this).invoke(next)) {
            state = 1;
            nextItem = next;
            return;
          }
        }
        state = 0;
      }

      @Override
      public boolean hasNext() {
        if (state == -1) calcNext();
        return state == 1;
      }

      @Override
      public Object next() {
        if (state == -1) calcNext();
        if (state == 0) {
          // Once the source is exhausted, next fails through IteratorErrors.noSuchElement.
          IteratorErrors.noSuchElement();
          return null;
        }
        final Object nextItem;
        nextItem = this.nextItem;
        // Clearing the slot and resetting to -1 makes the following call search again; in the
        // example it skips 3 and buffers 4.
        this.nextItem = null;
        this.state = -1;
        return nextItem;
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      }
    }
    return new FilteringIterator();
  }

  public static final Sequence getSequence(final FilteringSequence filteringSequence) {
    return filteringSequence.sequence;
  }

  public static final Function1 getPredicate(final FilteringSequence filteringSequence) {
    return filteringSequence.predicate;
  }
}
