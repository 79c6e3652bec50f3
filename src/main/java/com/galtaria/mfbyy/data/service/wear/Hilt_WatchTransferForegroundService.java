/*
 * Supplies a Service with a lazily built ServiceComponentManager and uses its generated component
 * to inject the concrete WatchTransferForegroundService once. generatedComponent, componentManager
 * and injectIfNecessary share the componentManager and injected fields, and onCreate triggers the
 * injection.
 */
package com.galtaria.mfbyy.data.service.wear;

import android.app.Service;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import unnamed.WatchTransferForegroundService_GeneratedInjector;

public abstract class Hilt_WatchTransferForegroundService extends Service implements GeneratedComponentManager {
  // Generated Component holder.
  public volatile ServiceComponentManager componentManager;

  // Lock used to guard the componentManager instantiation.
  public final Object componentManagerLock = new Object();

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  /**
   * Double-checked locking: the volatile read skips the lock once the manager is set, and the
   * inner null check keeps two racing threads from each creating one.
   */
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public boolean injected = false;

  /**
   * Setting the flag before injecting turns every repeat call into a no-op.
   */
  public void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((WatchTransferForegroundService_GeneratedInjector) generatedComponent()).injectWatchTransferForegroundService(UnsafeCasts.<WatchTransferForegroundService>unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so fields are ready before Service's own onCreate.
    injectIfNecessary();
    super.onCreate();
  }
}
