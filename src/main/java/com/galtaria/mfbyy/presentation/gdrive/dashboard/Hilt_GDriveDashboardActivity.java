/*
 * Gives a ComponentActivity Hilt-style injection: the constructor registers a context listener
 * that injects GDriveDashboardActivity once, the component manager is built lazily under a lock,
 * and onCreate and onDestroy tie that manager to the activity's lifecycle. The default ViewModel
 * factory is replaced by one from DefaultViewModelFactories wrapping the superclass factory.
 */
package com.galtaria.mfbyy.presentation.gdrive.dashboard;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import unnamed.ActivityComponentManager;
import unnamed.GDriveDashboardActivity_GeneratedInjector;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_GDriveDashboardActivity extends ComponentActivity implements GeneratedComponentManager {
  // Generated Component holder.
  public volatile ActivityComponentManager componentManager;

  // Lock used to guard the componentManager instantiation.
  public final Object componentManagerLock = new Object();

  /**
   * Registering here means injection happens when ComponentActivity dispatches context
   * availability inside super.onCreate, before any subclass code placed after that call.
   */
  public Hilt_GDriveDashboardActivity() {
    this.registerContextListener();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Double-checked locking: the volatile read avoids the lock after creation, and the inner null
   * check stops two threads from each building a manager.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void injectOnCreate() {
    componentManager().ensureCreated();
  }

  public boolean injected = false;
  /**
   * The injected flag makes repeat calls no-ops, so a second context callback does not inject
   * again.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((GDriveDashboardActivity_GeneratedInjector) generatedComponent()).injectGDriveDashboardActivity(UnsafeCasts.<GDriveDashboardActivity>unsafeCast(this));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // super.onCreate must come first since it fires the context listener and thus inject();
    // ensureCreated then runs on the same manager.
    super.onCreate(savedInstanceState);
    injectOnCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // cleanup waits until super.onDestroy has completed the activity's own teardown.
    componentManager().cleanup();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        /* creatorActivity = */ this,
        /* delegate = */ super.getDefaultViewModelProviderFactory());
  }
}
