/*
 * A node interface that exposes a string value, an IntRange, a next node, match groups, children
 * and a Wrapper form. Factory.wrap and the Wrapper constructor both just store the given node for
 * later retrieval through getNode.
 */
package unnamed;

import java.util.List;

import kotlin.ranges.IntRange;
import kotlin.text.MatchGroupCollection;

public interface TreeNode {
    String getValue();

    IntRange getMeta();

    TreeNode next();

    MatchGroupCollection getGroups();

    List getChildren();

    Wrapper asWrapper();

    public static abstract class Factory {
        public static Wrapper wrap(TreeNode prh) {
            return new Wrapper(prh);
        }
    }

    public static final class Wrapper {
        public final TreeNode node;

        public Wrapper(TreeNode prh) {
            node = prh;
        }

        public final TreeNode getNode() {
            return node;
        }

    }
}
