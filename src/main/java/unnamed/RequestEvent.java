/*
 * Visitor callbacks for empty segments and Tag2 nodes, added to NodeVisitor.
 */
package unnamed;

public interface RequestEvent extends NodeVisitor {
    void handleEmptySegment(EmptySegment segment);

    void visit(Tag2 tag);
}
