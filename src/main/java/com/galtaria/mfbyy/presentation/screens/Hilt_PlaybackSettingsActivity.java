/*
 * Delivers dependencies to a PlaybackSettingsActivity once, through a component manager that is
 * made on first request and then reused. Injection is hooked to context availability in the
 * constructor, and lifecycle creation and destruction are forwarded to the manager after the
 * superclass calls.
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
import unnamed.PlaybackSettingsActivity_GeneratedInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_PlaybackSettingsActivity extends AppCompatActivity implements GeneratedComponentManager {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_PlaybackSettingsActivity() {
    super();
    // The listener is registered while the object is being constructed, so onPlaybackSettingsReady
    // is reached during super.onCreate, before subclass code that follows it.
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
    // This method is public and non-final so that a subclass can override it; its result is stored
    // by getComponentManager and not built again.
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the injector call, which makes any second or nested inject a no-op;
      // the cast requires the runtime object to be a PlaybackSettingsActivity.
      injected = true;
      ((PlaybackSettingsActivity_GeneratedInjector) generatedComponent()).onPlaybackSettingsReady((PlaybackSettingsActivity) IdentityUtil.identity(this));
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
        // The check is repeated under the lock, so only the first thread to get in creates the
        // manager and the others return the stored one.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
