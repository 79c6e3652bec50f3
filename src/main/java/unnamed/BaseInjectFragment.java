/*
 * Provides a fragment base class that, on attach, wraps the host context in a component-aware
 * wrapper and then injects the fragment once through a lazily created component manager. Both
 * onAttach overloads call initializeContext before inject, so the wrapper exists before the
 * component is used. getContext and onGetLayoutInflater hand out wrapped contexts, so lookups made
 * through them reach the same component. The manager is built on first use under a lock and then
 * shared, while contextWrapper and componentInjected limit the setup work to one run per instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base fragment that wraps its context and injects itself through the generated component.
 */
public abstract class BaseInjectFragment extends Fragment implements GeneratedComponentManager {

  /**
   * Volatile so that the unlocked null check in getComponentManager sees a fully built manager
   * once another thread has set it.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public ContextWrapper contextWrapper;
  public boolean disableGetContextFix = false;
  /**
   * Guards inject, so repeated attach callbacks reach the component callback only once.
   */
  public boolean componentInjected = false;

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    initializeContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned with a wrapped context, so views inflated for this fragment resolve
    // through its component.
    return layoutInflater.cloneInContext( FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  /**
   * Wraps the default view model factory for the fragment.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects the member variables in this Fragment. This is called in
   * {@link #onAttach(Context)}.
   */
  public void inject() {
    if (!componentInjected) {
      // The flag is set before the callback runs, so a re-entrant inject call during the callback
      // does nothing.
      componentInjected = true;
      ((ScreenCallback) 
          generatedComponent())
          .onScreenChanged( (com.galtaria.mfbyy.presentation.screens.SettingsFragment) IdentityUtil.identity(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  private void initializeContext() {
    // The wrapper is built only once, and later calls, including those from getContext, reuse the
    // first one.
    if (contextWrapper == null) {
      contextWrapper =  FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null while there is no base context unless the flag read in initializeContext is
    // set, in which case the cached wrapper is returned instead.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  /**
   * Called when a fragment is first attached to its activity; a second attach must use the same context.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    ContextWrapper wrapper = contextWrapper;
    // Runs before initializeContext, so on a repeat attach it compares the activity behind the
    // existing wrapper with the new activity and throws if they differ.
    Preconditions.checkArgument(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");

    initializeContext();
    inject();
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking means only the first callers take the lock, and the inner check stops
    // two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }
}
