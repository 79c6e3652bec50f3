/*
 * Lifecycle observer requiring start; complete and release default to doing nothing.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;

public interface LifecycleTask extends DefaultLifecycleObserver {
    default void complete() {
    }

    default void release() {
    }

    void start();
}
