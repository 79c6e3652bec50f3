/*
 * Injects a PlayerActivity with its dependencies once, via a component manager that is created
 * lazily and bound to this activity. A listener installed in the constructor triggers injection
 * when a context exists, and onCreate and onDestroy then report to the manager that supplied the
 * component.
 */
package com.galtaria.mfbyy.presentation.screens;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import unnamed.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import unnamed.IdentityUtil;
import unnamed.PlayerActivity_GeneratedInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_PlayerActivity extends AppCompatActivity implements GeneratedComponentManager {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_PlayerActivity() {
    super();
    // Registering in the constructor makes injection part of super.onCreate, so it finishes before
    // the subclass body of onCreate runs.
    setupContextListener();
  }

  private void notifyCreated() {
    getComponentManager().onActivityCreated();
  }

  private void setupContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is wrapped rather than replaced and serves as the fallback passed to
    // DefaultViewModelFactories.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is raised before injectPlayerActivity runs, so only one injection happens; the
      // cast throws unless this object is a PlayerActivity.
      injected = true;
      ((PlayerActivity_GeneratedInjector) generatedComponent()).injectPlayerActivity((PlayerActivity) IdentityUtil.identity(this));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    notifyCreated();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    getComponentManager().onActivityDestroyed();
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Double-checked: the lock and this second test keep two racing threads from each building
        // a manager, and volatile makes the stored manager visible without the lock.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
