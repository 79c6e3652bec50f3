/*
 * Creates one ActivityRetainedComponent per ViewModel store and keeps it inside a ViewModel, so
 * the same component is returned until that store is cleared. generatedComponent builds it lazily
 * under a lock and caches it in a volatile field. Both the component and the
 * SavedStateHandleHolder come from the one ComponentViewModel that the factory creates. When that
 * ViewModel is cleared, the component's retained lifecycle is told through an entry point.
 */
package unnamed;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Lazily builds an ActivityRetainedComponent that is held by a ViewModel, so it lives as long as the owner's
 * ViewModel store.
 */
public final class ComponentManager implements GeneratedComponentManager {
  /**
   * Declared volatile for the double-checked read in generatedComponent. It stays null until the
   * first call.
   */
  public volatile ActivityRetainedComponent component;

  public final Object lock = new Object();

  public final Context context;

  public final ViewModelStoreOwner owner;

  public ComponentManager(ComponentActivity owner) {
    this.owner = owner;
    this.context = owner;
  }

  /**
   * Builds a new provider on each call, but the owner's store returns the ComponentViewModel it
   * already holds, so the factory runs only once per store.
   */
  public final ViewModelProvider createProvider(final ViewModelStoreOwner owner, final Context context)
      {
    return new ViewModelProvider(owner, new ViewModelProvider.Factory() {
      @Override
      public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        SavedStateHandleHolder savedStateHandleHolder = new SavedStateHandleHolder(extras);
        // Gets a component builder from the application's entry point, gives it the saved state
        // holder made from the creation extras, and builds the component.
        ActivityRetainedComponent builder = ((ComponentBuilderProvider) EntryPointAccessors.fromApplication(context, ComponentBuilderProvider.class)).newComponentBuilder().savedStateHandleHolder(savedStateHandleHolder).build();
        return (T) new ComponentViewModel(builder, savedStateHandleHolder);
      }
    });
  }

  /**
   * May be the call that first creates the ComponentViewModel, and with it the component, if
   * generatedComponent has not run yet.
   */
  public SavedStateHandleHolder getSavedStateHandle() {
    return createProvider(owner, context).get(ComponentViewModel.class).getSavedStateHandle();
  }

  @Override
  public ActivityRetainedComponent generatedComponent() {
    // Fast path that skips the lock once the component is cached. The second check inside the lock
    // stops two threads from both creating one.
    if (component == null) {
      synchronized (lock) {
        if (component == null) {
          component = createComponent();
        }
      }
    }

    return component;
  }

  public final ActivityRetainedComponent createComponent() {
    return createProvider(owner, context).get(ComponentViewModel.class).getComponent();
  }

  public static final class ComponentViewModel extends ViewModel {
    public final ActivityRetainedComponent component;

    public final SavedStateHandleHolder savedStateHandle;

    public ComponentViewModel(ActivityRetainedComponent component, SavedStateHandleHolder savedStateHandle) {
      this.component = component;
      this.savedStateHandle = savedStateHandle;
    }

    public SavedStateHandleHolder getSavedStateHandle() {
      return savedStateHandle;
    }

    @Override
    public void onCleared() {
      // When the owner's store is cleared, this tells the component's scope lifecycle. The cast
      // requires the lifecycle to be a RetainedLifecycleImpl.
      super.onCleared();
      ((RetainedLifecycleImpl) ((LifecycleEntryPoint) EntryPoints.get(component, LifecycleEntryPoint.class)).getLifecycle()).dispatchOnCleared();
    }

    public ActivityRetainedComponent getComponent() {
      return component;
    }
  }

  public static abstract class LifecycleModule {

    /**
     * Returns a new lifecycle object on every call.
     */
    public static ActivityRetainedLifecycle provideLifecycle() {
      return new RetainedLifecycleImpl();
    }
  }

  public interface LifecycleEntryPoint {
    ActivityRetainedLifecycle getLifecycle();
  }

  public interface ComponentBuilderProvider {
    ActivityRetainedComponentBuilder newComponentBuilder();
  }
}
