/*
 * Collects path segments on a stack, then build links them into a PathNode chain once and caches
 * the result. checkNotBuilt makes any later add fail. If build runs on an empty stack it returns
 * null and caches nothing, so adding is still allowed afterwards.
 */
package unnamed;

import java.util.Stack;

public final class PathBuilder {
    public final Stack<String> segments = new Stack<>();
    public PathNode result;

    public PathNode build() {
        if (this.result == null) {
            // Segments are popped in reverse order, each becoming the parent of the next node
            PathNode node = null;
            while (!this.segments.isEmpty()) {
                String segment = this.segments.pop();
                node = new PathNode(segment, node);
            }
            this.result = node;
        }
        return this.result;
    }

    public final void checkNotBuilt() {
        if (this.result == null) {
            return;
        }
        ThrowHelper.fail("Adding to PathBuilder after getting result");
    }

    /**
     * Pushes the leaf name first and the root name last, so the root is popped first in build and
     * gets no parent. Example: for the path a/b/c the pushes are c, b, a; build then creates a,
     * then b under a, then c under b, and returns c.
     */
    public void addPath(PathNode path) {
        checkNotBuilt();
        String name = path.getName();
        for (PathNode parent = path.getParent(); parent != null; parent = parent.getParent()) {
            this.segments.push(name);
            name = parent.getName();
        }
        this.segments.push(name);
    }

    public void addSegment(String str) {
        checkNotBuilt();
        this.segments.push(str);
    }
}
