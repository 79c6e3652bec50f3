package com.galtaria.mfbyy.data.service;

import androidx.media3.session.MediaLibraryService;

import unnamed.MusicServiceInjector;
import unnamed.ServiceComponentHolder;
import unnamed.ComponentProvider;
import unnamed.IdentityUtil;

/**
 * Supplies dependency injection for MusicService from a component created lazily for each
 * instance.
 */
public abstract class Hilt_MusicService extends MediaLibraryService implements ComponentProvider {
    public volatile ServiceComponentHolder componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    /**
     * The flag makes injection run at most once per instance.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((MusicServiceInjector) getComponent()).injectMusicService((MusicService) IdentityUtil.identity(this));
        }
    }

    public final ServiceComponentHolder getComponentManager() {
        // Double-checked locking on a volatile field: only one holder is created even if threads
        // race on first access.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ServiceComponentHolder createComponentManager() {
        return new ServiceComponentHolder(this);
    }

    @Override
    public final Object getComponent() {
        return getComponentManager().getComponent();
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate() so injected fields are set before the superclass
        // starts using the service.
        inject();
        super.onCreate();
    }
}
