/*
 * Connects a fragment to Hilt injection. On attach it wraps the host context once, then injects
 * the fragment a single time through ScreenInjector, using a component manager that is created
 * lazily under a lock. getContext and onGetLayoutInflater hand out component-aware wrappers, and
 * the view-model factory is wrapped in the same way. Each onAttach overload calls super first,
 * since initializeContext reads super.getContext(), and only then runs inject.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.galtaria.mfbyy.presentation.screens.LibraryFragment;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltFragment extends Fragment implements GeneratedComponentManager<Object> {
	/**
	 * Built once from the first attached context and then reused; it stays null until the first
	 * attach.
	 */
	public ContextWrapper componentContext;
	public volatile FragmentComponentManager componentManager;
	public boolean disableGetContextFix = false;
	public final Object componentManagerLock = new Object();
	/**
	 * Set before the injection call, so a second onAttach, or an injection that throws, never
	 * injects again.
	 */
	public boolean injected = false;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initializeContext();
		inject();
	}

	private void initializeContext() {
		if (componentContext == null) {
			componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	public FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}

	/**
	 * Precondition: the subclass must be a LibraryFragment and the component must be a
	 * ScreenInjector, or the casts throw ClassCastException.
	 */
	public void inject() {
		if (!injected) {
			injected = true;
			((ScreenInjector) generatedComponent()).injectLibraryFragment((LibraryFragment) IdentityUtil.identity(this));
		}
	}

	@Override
	public final Object generatedComponent() {
		return getComponentManager().generatedComponent();
	}

	@Override
	public Context getContext() {
		// A detached fragment reports a null context, unless the get-context fix is disabled, in
		// which case it falls through to the cached wrapper.
		if (super.getContext() == null && !disableGetContextFix) {
			return null;
		}
		initializeContext();
		return componentContext;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	public final FragmentComponentManager getComponentManager() {
		// Double-checked locking: the volatile field lets readers skip the lock once the manager
		// is published, and the second null check under the lock stops two threads from each
		// creating a manager.
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper contextWrapper = componentContext;
		// Throws IllegalStateException if a wrapper already exists for a different activity,
		// because the cached componentContext would still point at the old one.
		Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initializeContext();
		inject();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle bundle) {
		LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
		// Clones the inflater with a wrapper, so views it inflates get a context that resolves
		// this fragment's component.
		return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
	}
}
