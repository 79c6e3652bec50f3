/*
 * Injects a MusicManagementActivity a single time by asking a lazily built, activity-scoped
 * component manager for its component. The constructor attaches a context listener that starts
 * injection, and onCreate and onDestroy pass lifecycle events to that manager once the superclass
 * has handled them.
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
import unnamed.MusicManagementActivity_GeneratedInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_MusicManagementActivity extends AppCompatActivity implements GeneratedComponentManager {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_MusicManagementActivity() {
    super();
    // Set up here, so the listener is in place before onCreate runs and injection completes inside
    // super.onCreate.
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
    // The superclass factory is kept and passed along, so DefaultViewModelFactories can fall back
    // to it.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before onActivityReady is called, so only the first inject reaches the
      // component; the cast fails with ClassCastException for any object that is not a
      // MusicManagementActivity.
      injected = true;
      ((MusicManagementActivity_GeneratedInjector) generatedComponent()).onActivityReady((MusicManagementActivity) IdentityUtil.identity(this));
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
        // The second null test, made while holding the lock, keeps racing threads to one manager,
        // and the volatile write publishes it to every reader.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
