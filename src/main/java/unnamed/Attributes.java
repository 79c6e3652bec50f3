package unnamed;

/**
 * An element of the tree: its children hang in the sibling chain from the first to the last child.
 */
public abstract class Attributes extends Node {
    public Node firstChild = null;
    public Node lastChild = null;

    public Node lastChild() {
        return this.lastChild;
    }

    public void appendChild(Node child) {
        child.setAttributes(this);
        child.setParent(this.parent);
        child.setPrevious(this.lastChild);
        if (this.firstChild == null) {
            this.firstChild = child;
        }
        this.lastChild = child;
        invalidate();
    }
}
