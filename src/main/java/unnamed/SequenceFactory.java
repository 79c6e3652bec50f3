/*
 * Exposes a list's iterator as a Kotlin Sequence, from the start or from a given index; getClass()
 * rejects a null list with NullPointerException.
 */
package unnamed;

import java.util.List;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public abstract class SequenceFactory {
    public static final Sequence items(List itemSource) {
        itemSource.getClass();
        return SequencesKt.asSequence(itemSource.iterator());
    }

    public static final Sequence itemAt(List itemSource, int i) {
        itemSource.getClass();
        return SequencesKt.asSequence(itemSource.listIterator(i));
    }
}
