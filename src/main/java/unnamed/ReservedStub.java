/*
 * Declares an empty final class without fields, methods or behavior.
 */
package unnamed;

public final class ReservedStub {}
