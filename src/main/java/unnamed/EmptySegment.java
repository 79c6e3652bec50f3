/*
 * Shared singleton handler that reports itself unavailable, prints as a dot, and dispatches to the
 * channel's empty-segment handling.
 */
package unnamed;

public class EmptySegment extends ResultHandler {
    public static final EmptySegment INSTANCE = new EmptySegment();

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public String toString() {
        return ".";
    }

    @Override
    public void handle(RequestEvent channel) {
        channel.handleEmptySegment(this);
    }
}
