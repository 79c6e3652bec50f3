/*
 * Calls ResourceCleaner.cleanUp, without passing the object, whenever the argument is non-null.
 */
package unnamed;

public abstract class ReleaseHelper {
  public static void releaseIfNonNull(final Object releasable) {
    if (releasable == null) return;
    ResourceCleaner.cleanUp();
  }
}
