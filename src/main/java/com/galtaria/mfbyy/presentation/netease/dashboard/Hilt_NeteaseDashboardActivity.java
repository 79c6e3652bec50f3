/*
 * Attaches NeteaseDashboardActivity to an ActivityComponentManager across its lifecycle. The
 * constructor registers a context-available listener that calls injectOnce. injectOnce casts the
 * manager's generated component to NeteaseDashboardActivity_GeneratedInjector and gives it the
 * activity. onCreate and onDestroy afterwards report to that same manager, which is created lazily
 * the first time any path asks for it.
 */
package com.galtaria.mfbyy.presentation.netease.dashboard;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import unnamed.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import unnamed.IdentityUtil;
import unnamed.NeteaseDashboardActivity_GeneratedInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base for NeteaseDashboardActivity. injectOnce casts this instance to that type, so any other subclass fails
 * with a ClassCastException.
 */
public abstract class Hilt_NeteaseDashboardActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Volatile so that the check outside the lock sees only a manager whose construction has
     * finished.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /**
     * Registering at construction ensures the listener runs when AndroidX makes the context
     * available during super.onCreate.
     */
    public Hilt_NeteaseDashboardActivity() {
        addContextListener();
    }

    private void inject() {
        getComponentManager().onActivityCreated();
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectOnce();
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
        // The superclass factory is passed along so that the returned factory can fall back to it.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void injectOnce() {
        if (!injected) {
            // The flag is set ahead of the injector call, so a failure there is not retried by
            // later calls.
            injected = true;
            ((NeteaseDashboardActivity_GeneratedInjector) generatedComponent()).injectNeteaseDashboardActivity((NeteaseDashboardActivity) IdentityUtil.identity(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Follows super.onCreate, so the context listener has already injected the activity by
        // this point.
        inject();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getComponentManager().onActivityDestroyed();
    }

    // Lazily creates the component manager with double-checked locking
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
