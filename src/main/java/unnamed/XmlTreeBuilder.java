/*
 * Turns push, pop and character callbacks into a node tree held in a Container: a node pushed with
 * no current node becomes a root, later ones become children of the current node, and popping
 * moves back up to the parent. Text is appended to the current node, with consecutive runs merged
 * into one text node. Calls must nest properly, since the current node is state shared across all
 * callbacks.
 */
package unnamed;

/**
 * Builds a tree of {@link Attributes} nodes from document callbacks.
 */
public class XmlTreeBuilder implements DocumentHandler, TreeBuilderCallbacks {
    public final Container builder;
    public Attributes currentNode;
    public DocumentHandler document;
    public final TreeSink sink;

    public XmlTreeBuilder() {
        this(null);
    }

    /**
     * A null sink is replaced by DocumentHandler.DEFAULT, so the sink field is never null after
     * construction.
     */
    public XmlTreeBuilder(TreeSink sink) {
        this.currentNode = null;
        this.builder = new Container();
        this.document = null;
        if (sink == null) {
            sink = DocumentHandler.DEFAULT;
        }
        this.sink = sink;
    }

    public Container getBuilder() {
        return this.builder;
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void pushNode(Attributes node) {
        if (this.currentNode == null) {
            this.builder.addRoot(node);
        } else {
            this.currentNode.appendChild(node);
        }
        this.currentNode = node;
    }

    @Override
    public void popNode(Attributes node) {
        // Must follow a matching pushNode, because a null current node throws NullPointerException
        // here.
        this.currentNode = this.currentNode.getAttributes();
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        Attributes currentNode = this.currentNode;
        // Adjacent character runs join the last text child, so "ab" delivered as "a" then "b"
        // yields a single text node.
        if (currentNode.lastChild() instanceof CDataTextNode) {
            ((CDataTextNode) currentNode.lastChild()).append(ch, start, length);
        } else {
            currentNode.appendChild(new CDataTextNode(new String(ch, start, length)));
        }
    }

    @Override
    public void setDocument(DocumentHandler document) {
        this.document = document;
        // Records the document's toString text in the builder as its document name.
        this.builder.addDocumentName(document.toString());
    }

    @Override
    public String toString() {
        DocumentHandler documentHandler = this.document;
        if (documentHandler != null) {
            return "BuildDoc: " + documentHandler.toString();
        }
        return null;
    }
}
