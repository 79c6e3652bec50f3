package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/** A collection that reads through to the delegate it was given. */
public class CollectionBase extends AbstractCollection {
    public final Collection delegate;

    public CollectionBase(Collection delegate) {
        this.delegate = delegate;
    }

    @Override
    public Iterator iterator() {
        return delegate.iterator();
    }

    @Override
    public int size() {
        return delegate.size();
    }
}
