/*
 * Lazily builds and caches a Hilt component for one Fragment. generatedComponent uses
 * double-checked locking on a volatile field, so once a component is built, every caller gets that
 * same one. createComponent requires an attached host that is itself a GeneratedComponentManager.
 * It then runs the onBeforeCreateComponent hook and builds the component from the host's builder
 * with this fragment. The static helpers unwrap a context or forward wrapper creation to Hilt's
 * manager.
 */
package unnamed;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

public class FragmentComponentManager implements GeneratedComponentManager {
    /**
     * volatile lets the unlocked null check see a fully built component published by another
     * thread.
     */
    public volatile Object component;
    /**
     * Each instance has its own lock, so different fragments do not contend.
     */
    public final Object lock = new Object();
    public final Fragment fragment;

    public FragmentComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    // Strips wrappers until the Activity (or the innermost base context) is reached.
    public static final Context unwrapContext(Context context) {
        // The loop stops at the first Activity, even though Activity is itself a ContextWrapper.
        // For example, a ContextThemeWrapper around an Activity yields that Activity, and a
        // non-wrapper context is returned unchanged.
        while ((context instanceof ContextWrapper) && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public static ContextWrapper createContextWrapper(LayoutInflater inflater, Fragment fragment) {
        return dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, fragment);
    }

    public static ContextWrapper createContextWrapper(Context context, Fragment fragment) {
        return dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(context, fragment);
    }

    private Object createComponent() {
        // The null check runs first, so a detached fragment fails here before getClass in the next
        // check could throw.
        Preconditions.checkNotNull(this.fragment.getHost(), "Hilt Fragments must be attached before creating the component.");
        Preconditions.checkArgument(this.fragment.getHost() instanceof GeneratedComponentManager, "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s", this.fragment.getHost().getClass());
        // The hook runs before the builder is fetched; the base version does nothing.
        onBeforeCreateComponent(this.fragment);
        // The host's component supplies the fragment builder, so the new component is tied to that
        // host.
        return ((ComponentBuilderEntryPoint) EntryPoints.get(this.fragment.getHost(), ComponentBuilderEntryPoint.class)).componentBuilder().fragment(this.fragment).build();
    }

    public void onBeforeCreateComponent(Fragment fragment) {
    }

    @Override
    public Object generatedComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                // The second check stops a thread that waited on the lock from building a second
                // component.
                if (this.component == null) {
                    this.component = createComponent();
                }
            }
        }
        return this.component;
    }

    public interface ComponentBuilderEntryPoint {
        FragmentComponentBuilder componentBuilder();
    }
}
