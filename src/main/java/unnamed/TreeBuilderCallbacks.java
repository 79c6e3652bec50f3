/*
 * Callbacks for building a tree: document bounds, nested node push and pop, and text runs.
 */
package unnamed;

public interface TreeBuilderCallbacks {
    void startDocument();

    void endDocument();

    void pushNode(Attributes node);

    void popNode(Attributes node);

    void characters(char[] ch, int start, int length);

    void setDocument(DocumentHandler document);
}
