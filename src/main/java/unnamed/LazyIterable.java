/*
 * Makes an Iterable whose every iterator call invokes the factory for a fresh iterator and wraps
 * it in IndexingIterator, so elements come out paired with their zero-based index.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.Iterator;
import kotlin.collections.IndexingIterator;

import kotlin.jvm.functions.Function0;

public final class LazyIterable implements Iterable, KMappedMarker {

    public final Function0 iteratorFactory;

    public LazyIterable(Function0 iteratorFactory) {
        super();
        this.iteratorFactory = iteratorFactory;
    }

    public Iterator iterator() {
        return (Iterator)(new IndexingIterator((Iterator)this.iteratorFactory.invoke()));
    }
}
