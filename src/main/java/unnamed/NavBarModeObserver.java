/*
 * A process-wide observer of the system setting navigationbar_is_min that tells listeners whether
 * the navigation bar is in classic or gesture mode. register must be called with an Application
 * before changes are delivered, since onChange uses the stored application and returns early
 * without it. Listeners live in a list created on the first addListener, and onChange, dispatched
 * through a main-looper handler, notifies a copy of that list.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Iterator;

public final class NavBarModeObserver extends ContentObserver {
    public Application application;
    public ArrayList listeners;
    /**
     * Guards against subscribing twice; set to true only after the setting's URI resolves and the
     * observer is registered.
     */
    public Boolean registered;

    public abstract static class Holder {
        /**
         * Created when Holder is first loaded, giving one shared instance to every getInstance
         * caller.
         */
        public static final NavBarModeObserver instance = new NavBarModeObserver(null);

        public static NavBarModeObserver getInstance() {
            return instance;
        }
    }

    /**
     * The marker argument is ignored; it only selects this overload.
     */
    public NavBarModeObserver(NavBarModeObserverMarker noOpMarker) {
        this();
    }

    public NavBarModeObserver() {
        super(new Handler(Looper.getMainLooper()));
        this.registered = Boolean.FALSE;
    }

    public static NavBarModeObserver getInstance() {
        return Holder.getInstance();
    }

    public void removeListener(NavBarModeListener listener) {
        ArrayList arrayList;
        if (listener == null || (arrayList = listeners) == null) {
            return;
        }
        arrayList.remove(listener);
    }

    public void register(Application application) {
        // Stored even when registration is skipped, so onChange reads from the most recently
        // passed application.
        this.application = application;
        if (application == null || application.getContentResolver() == null || this.registered.booleanValue()) {
            return;
        }
        Uri uriFor = Settings.System.getUriFor("navigationbar_is_min");
        if (uriFor != null) {
            this.application.getContentResolver().registerContentObserver(uriFor, true, this);
            this.registered = Boolean.TRUE;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Context context = this.application;
        if (context == null || context.getContentResolver() == null || this.listeners == null || this.listeners.isEmpty()) {
            return;
        }
        // A missing setting reads as 0. Value 0 gives flag true and CLASSIC, 1 gives false and
        // GESTURES, and any other value such as 2 gives false with CLASSIC.
        int i = Settings.System.getInt(this.application.getContentResolver(), "navigationbar_is_min", 0);
        NavBarMode navBarMode = NavBarMode.CLASSIC;
        if (i == 1) {
            navBarMode = NavBarMode.GESTURES;
        }
        // Iterates a copy so a listener can add or remove listeners during its callback without a
        // ConcurrentModificationException.
        Iterator it = new ArrayList(this.listeners).iterator();
        while (it.hasNext()) {
            NavBarModeListener navBarModeListener = (NavBarModeListener) it.next();
            boolean z = true;
            if (i != 0) {
                z = false;
            }
            navBarModeListener.onModeChanged(z, navBarMode);
        }
    }

    public void addListener(NavBarModeListener listener) {
        if (listener != null) {
            if (this.listeners == null) {
                this.listeners = new ArrayList();
            }
            // Duplicates are ignored, so each listener is notified at most once per change.
            if (this.listeners.contains(listener)) {
                return;
            }
            this.listeners.add(listener);
        }
    }
}
