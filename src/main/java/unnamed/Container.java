package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The document the builder fills: its root elements and the names of its sources.
 */
public class Container {
    public final List<Attributes> roots = new ArrayList<>();
    public final List<String> documentNames = new ArrayList<>();

    public void addRoot(Attributes root) {
        root.setParent(this);
        this.roots.add(root);
    }

    public void addDocumentName(String name) {
        this.documentNames.add(name);
    }

    // The document caches nothing of its nodes.
    public void invalidate() {
    }
}
