/*
 * Abstract class that declares no members and carries no behavior.
 */
package unnamed;

public abstract class BaseMarker {}
