package unnamed;

/**
 * Told when the activity an ActivityLifecycleTracker follows pauses or is destroyed.
 */
public interface LifecycleListener {
    void onInactive();
}
