/*
 * Injects a DailyMixActivity once through a lazily created component manager tied to this
 * activity. A listener added in the constructor triggers the injection when a context becomes
 * available, and the created and destroyed events go to the same manager that produced the
 * component.
 */
package com.galtaria.mfbyy.presentation.screens;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import unnamed.ActivityComponentManager;
import unnamed.DailyMixActivity_GeneratedInjector;
import dagger.hilt.internal.GeneratedComponentManager;
import unnamed.IdentityUtil;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_DailyMixActivity extends AppCompatActivity implements GeneratedComponentManager {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_DailyMixActivity() {
    super();
    // Added here, so the listener exists before onCreate starts and inject has run by the time
    // super.onCreate returns to subclass code.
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

  /**
   * This method is public and not final, so a subclass may supply another manager;
   * getComponentManager calls it once and keeps the result.
   */
  public ActivityComponentManager createComponentManager() {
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
      // The flag is set first, so repeated or nested calls skip onDailyMixReady; both casts throw
      // ClassCastException if the component or this object is not of the expected type.
      injected = true;
      ((DailyMixActivity_GeneratedInjector) generatedComponent()).onDailyMixReady((DailyMixActivity) IdentityUtil.identity(this));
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
      // The lock plus a recheck keep creation to a single manager when threads race past the first
      // null test.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
