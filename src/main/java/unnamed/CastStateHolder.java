/*
 * Keeps Cast and media-routing state as Kotlin StateFlows: the current CastSession, connection and
 * playback flags, the receiver position, the Cast-capable route list, and the selected route with
 * its volume. Most mutable flows are paired with a read-only asStateFlow view, and several getters
 * return the same view under different names. The MediaRouter callback routes every add, remove,
 * select, unselect and change event through refreshRoutes and then updateSelectedRoute, while
 * volume events touch only the volume. The SessionManager and MediaRouter are built lazily on
 * first use, and release cancels the collection job and detaches the callback.
 */
package unnamed;

import android.content.Context;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

// Helper class that holds Cast-related state
public final class CastStateHolder {
    public static final int STABILITY = 8;

    public final Context context;
    /**
     * Log tag used when the SessionManager lookup fails.
     */
    public final String tag = "CastStateHolder";

    // Cast infrastructure access
    public final Lazy sessionManagerLazy;

    public CastStateHolder(Context context) {
        this.context = context;
        // Default synchronized lazy: if getSharedInstance throws, the error is logged and null is
        // cached as the value, so later sessionManager() calls return null without retrying.
        sessionManagerLazy = LazyKt.lazy(() -> {
            try {
                return CastContext.getSharedInstance(this.context).getSessionManager();
            } catch (Exception e) {
                AppLogger.factory.forTag(tag).error(e, "Failed to get CastContext sharedInstance");
                return null;
            }
        });
        // LazyThreadSafetyMode.NONE takes no lock, so the first mediaRouter() call must not race
        // another call from a different thread, or getInstance could run twice.
        mediaRouterLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> {
            return MediaRouter.getInstance(this.context);
        });
    }

    /**
     * Can return null for this holder's whole life if CastContext failed at first access, so
     * callers need a null check.
     */
    public final SessionManager sessionManager() {
        return (SessionManager) sessionManagerLazy.getValue();
    }

    // Cast session and device state flows
    public final MutableStateFlow castSession = StateFlowKt.MutableStateFlow(null);

    public final StateFlow<CastSession> getCastSessionFlow() {
        return castSessionFlow;
    }

    /**
     * Updates both flows together: a non-null session sets sessionStarted to true and null sets it
     * to false, until setSessionReady overrides it.
     */
    public final void setCastSession(CastSession session) {
        castSession.setValue(session);
        sessionStarted.setValue(session != null);
    }

    // A Cast session is set, and the receiver holds the queue (CastPlaybackController's transfer state)
    public final MutableStateFlow<Boolean> sessionStarted = StateFlowKt.MutableStateFlow(false);
    public final MutableStateFlow<Boolean> mediaLoaded = StateFlowKt.MutableStateFlow(false);

    // The command sender of the current session's media client (CastPlaybackController sets it)
    public CastController castControllerAdapter;

    public final CastController controller() {
        return castControllerAdapter;
    }

    /**
     * Same read-only view as getCastSessionFlow, under a second name.
     */
    public final StateFlow<CastSession> sessionFlow() {
        return castSessionFlow;
    }

    /**
     * Returns connectingFlow, the same view that getConnectingFlow and isConnecting expose.
     */
    public final StateFlow<Boolean> connectingFlow() {
        return connectingFlow;
    }

    public final MutableStateFlow scanning = StateFlowKt.MutableStateFlow(false);

    public final StateFlow getScanningFlow() {
        return scanningFlow;
    }

    public final void setScanning(boolean value) {
        scanning.setValue(value);
    }

    public final MutableStateFlow connecting = StateFlowKt.MutableStateFlow(false);

    public final StateFlow getConnectingFlow() {
        return connectingFlow;
    }

    public final void setConnecting(boolean value) {
        connecting.setValue(value);
    }

    public final MutableStateFlow elapsedTime = StateFlowKt.MutableStateFlow(0L);

    public final StateFlow getElapsedTimeFlow() {
        return elapsedTimeFlow;
    }

    public final void setElapsedTime(long value) {
        elapsedTime.setValue(value);
    }

    // The receiver's position: a Cast seek sets its target here at once
    public final long getCastElapsedTime() {
        // Unboxes the Long held by elapsedTime, which starts at 0.
        return (Long) elapsedTime.getValue();
    }

    public final void setCastElapsedTime(long value) {
        setElapsedTime(value);
    }

    public List availableRoutes = CollectionsKt.emptyList();
    
    public final MutableStateFlow discovering = StateFlowKt.MutableStateFlow(false);

    public final StateFlow getDiscoveringFlow() {
        return discoveringFlow;
    }
    
    public final void setDiscovering(boolean value) {
        discovering.setValue(value);
    }

    // A Cast seek is in flight
    public final boolean getCastDiscovering() {
        // Reads the discovering flag, which starts false; seekHintActive exposes the same flag as
        // a flow.
        return (Boolean) discovering.getValue();
    }

    public final void setCastDiscovering(boolean value) {
        setDiscovering(value);
    }

    // PlaybackStateHolder's names: the seek in flight, the receiver's position, and whether a session is set (taken once)
    public final StateFlow<Boolean> seekHintActive() {
        return discoveringFlow;
    }

    public final void updateRemotePosition(long value) {
        setCastElapsedTime(value);
    }

    public final StateFlow<Boolean> observeSessionReady() {
        // Returns the mutable sessionStarted flow itself, not a read-only view, so whoever holds
        // it can also write the value.
        return sessionStarted;
    }

    public final void setSessionReady(boolean value) {
        sessionStarted.setValue(value);
    }

    // Cast devices discovery
    public final String castCategoryId = 
        CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID);
    
    public final Lazy mediaRouterLazy;
    
    public final MediaRouter mediaRouter() {
        return (MediaRouter) mediaRouterLazy.getValue();
    }
    
    // Whether a route supports remote playback or the Cast category
    public final boolean isCastRoute(MediaRouter.RouteInfo route) {
        return route.supportsControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK) ||
               route.supportsControlCategory(castCategoryId);
    }

    // Routes and selection
    public final MutableStateFlow routeList = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    /**
     * Holds the RouteInfo from MediaRouter.getSelectedRoute; null until updateSelectedRoute first
     * runs.
     */
    public final MutableStateFlow selectedRoute = StateFlowKt.MutableStateFlow(null);
    /**
     * Selected route's volume, 0 until updateSelectedRoute or a matching volume event sets it.
     */
    public final MutableStateFlow volume = StateFlowKt.MutableStateFlow(0);

    public final MutableStateFlow mediaPlaying = StateFlowKt.MutableStateFlow(false);

    public final StateFlow getMediaPlayingFlow() {
        return mediaPlayingFlow;
    }

    public Job collectionJob;

    /**
     * Each structural event does the same two steps in order: rebuild the Cast route list, then
     * re-read the selected route and its volume from the router.
     */
    public final MediaRouter.Callback mediaRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
            
            updateSelectedRoute(router);
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
            
            updateSelectedRoute(router);
        }

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
            
            updateSelectedRoute(router);
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
            refreshRoutes();
            
            updateSelectedRoute(router);
        }

        @Override
        public void onRouteVolumeChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            String currentRouteId = route.getId();
            MediaRouter.RouteInfo current = (MediaRouter.RouteInfo) selectedRoute.getValue();
            String selectedId = current != null ? current.getId() : null;
            // Intrinsics.areEqual accepts a null selectedId: with no route selected yet the ids
            // differ, so the event is ignored, as are events for any other route.
            if (Intrinsics.areEqual(currentRouteId, selectedId)) {
                volume.setValue(route.getVolume());
            }
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
            
            updateSelectedRoute(router);
        }
    };

    public final StateFlow getRouteListFlow() {
        return routeListFlow;
    }

    public final StateFlow<CastSession> castSessionFlow = FlowKt.asStateFlow(castSession);
    public final StateFlow connectingFlow = FlowKt.asStateFlow(connecting);
    // A session is starting or ending (PlaybackUpdate then keeps the player's state)
    public final StateFlow<Boolean> isConnecting = connectingFlow;
    public final MutableStateFlow<Boolean> isDisconnecting = StateFlowKt.MutableStateFlow(false);

    public final StateFlow scanningFlow = FlowKt.asStateFlow(scanning);

    public final StateFlow elapsedTimeFlow = FlowKt.asStateFlow(elapsedTime);

    public final StateFlow discoveringFlow = FlowKt.asStateFlow(discovering);

    public final StateFlow routeListFlow = FlowKt.asStateFlow(routeList);

    public BackgroundDrain activeSession;

    public final StateFlow getSelectedRouteFlow() {
        return selectedRouteFlow;
    }

    public final StateFlow getVolumeFlow() {
        return volumeFlow;
    }

    public final StateFlow selectedRouteFlow = FlowKt.asStateFlow(selectedRoute);
    public final StateFlow volumeFlow = FlowKt.asStateFlow(volume);

    public final StateFlow mediaPlayingFlow = FlowKt.asStateFlow(mediaPlaying);

    public final BackgroundDrain getActiveSession() {
        return activeSession;
    }

    // Releases the previous session before replacing it
    public final void setActiveSession(BackgroundDrain session) {
        // Identity check keeps a re-set session from being released while still in use; passing
        // null releases the current session and clears the field.
        if (activeSession == session) {
            return;
        }
        if (activeSession != null) {
            activeSession.release();
        }
        activeSession = session;
    }

    public final void selectRoute(MediaRouter.RouteInfo route) {
        // Only asks the router to select; unlike selectDefaultRoute, it does not update
        // selectedRoute, volume or routeList itself.
        mediaRouter().selectRoute(route);
    }

    public final void selectDefaultRoute() {
        MediaRouter router = mediaRouter();
        router.selectRoute(router.getDefaultRoute());
        MediaRouter router2 = mediaRouter();
        // Updates selectedRoute, volume and routeList at once rather than waiting for router
        // events.
        updateSelectedRoute(router2);
        
        refreshRoutes();
    }

    public String routeId;

    public final String getRouteId() {
        return routeId;
    }

    public final void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public final void updateSelectedRoute(MediaRouter router) {
        MediaRouter.RouteInfo currentRoute = router.getSelectedRoute();
        selectedRoute.setValue(currentRoute);
        // Reads the volume from the same RouteInfo just stored, so selectedRoute and volume stay
        // consistent.
        volume.setValue(currentRoute.getVolume());
    }

    public final void release() {
        if (collectionJob != null) {
            // Cancels the collection job with no cause, if one was set.
            collectionJob.cancel(null);
        }
        // The isInitialized check avoids creating a MediaRouter only to detach a callback when the
        // router was never used.
        if (mediaRouterLazy.isInitialized()) {
            mediaRouter().removeCallback(mediaRouterCallback);
        }
    }

    // Keeps only Cast-capable routes, without duplicate ids
    public final void refreshRoutes() {
        // First pass keeps only routes that isCastRoute accepts, out of every route the router
        // knows.
        List allRoutes = mediaRouter().getRoutes();
        ArrayList castOnlyRoutes = new ArrayList();
        for (Object element : (Iterable) allRoutes) {
            if (isCastRoute((MediaRouter.RouteInfo) element)) {
                castOnlyRoutes.add(element);
            }
        }
        
        Set seenIds = new HashSet();
        ArrayList uniqueRoutes = new ArrayList();
        for (Object route : (Iterable) castOnlyRoutes) {
            // HashSet.add returns false for an id already seen, so the first route with each id
            // wins; [A(id1), B(id2), C(id1)] yields [A, B].
            if (seenIds.add(((MediaRouter.RouteInfo) route).getId())) {
                uniqueRoutes.add(route);
            }
        }
        // StateFlow compares by equals, so a rebuilt list with the same routes in the same order
        // does not notify collectors.
        routeList.setValue(uniqueRoutes);
    }
}
