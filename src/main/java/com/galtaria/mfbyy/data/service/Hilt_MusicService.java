/*
 * Injects dependencies into the MusicService subclass before the media library service starts. The
 * component manager is made lazily, once, and kept in a field. generatedComponent asks that
 * manager for the component, and inject casts it to MusicServiceInjector. onCreate calls inject
 * before super.onCreate, so injection has finished before the parent's setup runs.
 */
package com.galtaria.mfbyy.data.service;

import androidx.media3.session.MediaLibraryService;

import unnamed.MusicServiceInjector;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import unnamed.IdentityUtil;

public abstract class Hilt_MusicService extends MediaLibraryService implements GeneratedComponentManager {
    public volatile ServiceComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public void inject() {
        // The flag makes later calls do nothing; it is set before injecting, so a failed injection
        // is not retried.
        if (!injected) {
            injected = true;
            ((MusicServiceInjector) generatedComponent()).injectMusicService((MusicService) IdentityUtil.identity(this));
        }
    }

    public final ServiceComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets the common path skip the lock, and the
        // second check under the lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
