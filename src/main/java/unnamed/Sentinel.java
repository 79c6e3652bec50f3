/*
 * One unique Object, created at class load, shared through a field and a getter.
 */
package unnamed;

public abstract class Sentinel {
    public static final Object sentinel = new Object();

    public static final Object getSentinel() {
        return sentinel;
    }
}
