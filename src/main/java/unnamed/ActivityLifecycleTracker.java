/*
 * Reports to a single listener when one tracked activity pauses or is destroyed, and supplies a
 * window manager from that activity or from an application. register stores the listener and
 * subscribes this object to lifecycle callbacks. The paused and destroyed callbacks forward
 * onInactive only for the tracked activity, and destruction also unsubscribes and drops the
 * activity. When built from an application, no callbacks are subscribed, so the listener is stored
 * but never called.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public Application application;
    public Activity activity;
    public LifecycleListener listener;

    public ActivityLifecycleTracker(Activity activity) {
        this.activity = activity;
    }

    public ActivityLifecycleTracker(Application application) {
        this.application = application;
    }

    public void register(LifecycleListener listener) {
        this.listener = listener;

        if(activity == null) return;

        // API 29 added per-activity registration; older levels register on the application, which
        // reports every activity, hence the identity checks in the callbacks.
        if(Build.VERSION.SDK_INT >= 29)
            this.activity.registerActivityLifecycleCallbacks(this);
        else
            this.activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void unregister() {
        listener = null;

        if(activity == null) return;

        if(Build.VERSION.SDK_INT >= 29)
            this.activity.unregisterActivityLifecycleCallbacks(this);
        else
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {}

    public void onActivityStarted(Activity activity) {}

    public void onActivityResumed(Activity activity) {}

    public void onActivityPaused(Activity activity) {
        if(this.activity != activity) return;

        if(listener != null)
            listener.onInactive();
    }

    public void onActivityStopped(Activity activity) {}

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    public void onActivityDestroyed(Activity activity) {
        if(this.activity != activity) return;

        if(listener != null)
            listener.onInactive();

        // Unsubscribe before clearing the field, since unregister returns early once activity is
        // null.
        unregister();
        this.activity = null;
    }

    public WindowManager getWindowManager() {
        if(this.activity != null) {
            if (this.activity.isDestroyed()) return null;

            return this.activity.getWindowManager();
        }

        if(application != null)
            return (WindowManager) application.getSystemService(Application.WINDOW_SERVICE);

        return null;
    }
}
