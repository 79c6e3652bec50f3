/*
 * Final class that declares no members and carries no behavior.
 */
package unnamed;

public final class EmptyHolder8 {}
