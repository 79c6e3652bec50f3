package unnamed;

import android.os.Looper;

/**
 * A set of helper methods for thread operations.
 */
public abstract class ThreadUtils {

  public static Thread mainThread;

  /**
   * Returns {@code true} if the method is invoked on the main thread. Otherwise, returns {@code
   * false}.
   */
  public static boolean isMainThread() {
    // The main thread is looked up once and cached. It cannot change, so later calls only compare
    // threads.
    if (mainThread == null) {
      mainThread = Looper.getMainLooper().getThread();
    }
    return Thread.currentThread() == mainThread;
  }

  /** Reports an error through {@link StateChecks} if the method is not called on the main thread. */
  public static void checkMainThread() {
    if (!isMainThread()) {
      StateChecks.throwIllegalState("Must be called on the Main thread.");
    }
  }
}
