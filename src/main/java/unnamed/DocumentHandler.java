/*
 * Declares DEFAULT, a shared TreeSink whose anonymous body overrides nothing.
 */
package unnamed;

public interface DocumentHandler {
    TreeSink DEFAULT = new TreeSink() {
    };
}
