/*
 * Abstract handler with an availability check and a handle step for a RequestEvent that may throw
 * ParseException.
 */
package unnamed;

public abstract class ResultHandler {
    public abstract boolean isAvailable();

    public abstract void handle(RequestEvent requestEvent) throws ParseException;
}
