/*
 * List type that is also a Kotlin mutable list. Its implementation gives a window onto another
 * SubList, from fromIndex up to toIndex. Reads are forwarded to the source with the window's start
 * added, and size is set once in the constructor as toIndex minus fromIndex.
 * SubListFactory.subList is the entry point that builds such a view.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMutableList;
import kotlin.collections.AbstractList;
import java.util.Collection;
import java.util.List;

public interface SubList extends List, Collection, KMutableList {

    // A fixed view of an immutable list: the read-only list base, as nothing is set, added or removed.
    final class SubListImpl extends AbstractList implements SubList {

        public final SubList source;
        public final int fromIndex;
        public final int toIndex;
        public int size;

        @Override
        public int getSize() {
            return this.size;
        }

        @Override
        public Object get(int index) {
            // The index is checked against this window's size, not the source's, so index 0 maps
            // to source position fromIndex.
            IndexChecks.checkIndex(index, this.size);
            return this.source.get(this.fromIndex + index);
        }

        @Override
        public SubList subList(int fromIndex, int toIndex) {
            IndexChecks.checkRange(fromIndex, toIndex, this.size);
            SubList it = this.source;
            int offset = this.fromIndex;
            // Nested views point straight at the original source with both ends shifted by this
            // window's start. For example, window 2..6 followed by subList(1, 3) reads source
            // positions 3 up to 5.
            return new SubListImpl(it, fromIndex + offset, toIndex + offset);
        }

        public SubListImpl(SubList source, int fromIndex, int toIndex) {
            super();
            this.source = source;
            this.fromIndex = fromIndex;
            this.toIndex = toIndex;
            // The range is checked against the source's size when the view is built.
            IndexChecks.checkRange(this.fromIndex, this.toIndex, this.source.size());
            this.size = this.toIndex - this.fromIndex;
        }
    }

    public static abstract class SubListFactory {
        public static SubList subList(SubList source, int fromIndex, int toIndex) {
            return new SubListImpl(source, fromIndex, toIndex);
        }
    }
}
