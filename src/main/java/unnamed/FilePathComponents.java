/*
 * Holds a path split into a root file and its list of name segments, compared by value. equals and
 * hashCode both use the root and the segment list, so two instances match only when both parts are
 * equal.
 */
package unnamed;

import java.io.File;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class FilePathComponents {

    /**
     * Root component of the path.
     */
    public final File root;

    /**
     * Name elements that form the non-root part of the path.
     */
    public final List segments;

    public FilePathComponents(File root, List segments) {
        this.root = root;
        this.segments = segments;
    }

    public final File getRoot() {
        return this.root;
    }

    public final List getSegments() {
        return this.segments;
    }

    /**
     * Counts segments only; the root is not included.
     */
    public final int getSegmentCount() {
        return this.segments.size();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FilePathComponents)) {
            return false;
        } else {
            FilePathComponents other2 = (FilePathComponents)other;
            if (!Intrinsics.areEqual(this.root, other2.root)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.segments, other2.segments);
            }
        }
    }

    /**
     * Requires a non-null root and segments; for root hash 7 and list hash 2 the result is 7 * 31
     * + 2 = 219.
     */
    public int hashCode() {
        var result = this.root.hashCode();
        result = result * 31 + this.segments.hashCode();
        return result;
    }

    public String toString() {
        return "FilePathComponents(root=" + this.root + ", segments=" + this.segments + ")";
    }
}
