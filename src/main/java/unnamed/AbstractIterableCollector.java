/*
 * Abstract suspending collector: collectFrom takes a Kotlin Sequence and passes its iterator to
 * the subclass's collectIterator, and emit receives single values along with a continuation.
 */
package unnamed;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.sequences.Sequence;

public abstract class AbstractIterableCollector {
    public abstract Object collectIterator(Iterator it, Continuation continuation);

    public final Object collectFrom(Sequence sequence, Continuation continuation) {
        return collectIterator(sequence.iterator(), continuation);
    }

    public abstract Object emit(Object value, Continuation continuation);
}
