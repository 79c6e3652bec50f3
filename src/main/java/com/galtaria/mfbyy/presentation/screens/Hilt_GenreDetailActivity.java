/*
 * Injects dependencies into a GenreDetailActivity once, by way of a component manager that is
 * created lazily and kept for the activity's lifetime. The constructor's context listener starts
 * injection, and the create and destroy callbacks forward to the same manager after the superclass
 * has done its work.
 */
package com.galtaria.mfbyy.presentation.screens;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import unnamed.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import unnamed.GenreDetailActivity_GeneratedInjector;
import unnamed.IdentityUtil;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_GenreDetailActivity extends AppCompatActivity implements GeneratedComponentManager {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_GenreDetailActivity() {
    super();
    // Because the listener is set in the constructor, inject runs during super.onCreate, so
    // subclass code placed after that call sees filled fields.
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
    // This method is overridable and public, and it is called at most once per activity because
    // getComponentManager caches what it returns.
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
      // The flag is set before the injector is called, so later or nested calls do nothing; the
      // cast throws ClassCastException unless this object is a GenreDetailActivity.
      injected = true;
      ((GenreDetailActivity_GeneratedInjector) generatedComponent()).injectGenreDetailActivity((GenreDetailActivity) IdentityUtil.identity(this));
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
        // The check runs again under the lock because another thread may have created the manager
        // between the unlocked test and acquiring the lock.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
