package dagger.hilt.android.internal.managers;

/**
 * ActivityRetainedComponentManager is package-private, so its entry points can only be named from
 * here: the app's component implements them through these two.
 */
public final class RetainedEntryPoints {
    public interface Builder extends ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint {
    }

    public interface Lifecycle extends ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint {
    }
}
