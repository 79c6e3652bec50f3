/*
 * Wraps construction of an Android RoutingSessionInfo.Builder from a session id and client package
 * name, returning it for further configuration.
 */
package unnamed;

import android.media.RoutingSessionInfo;

public abstract class RoutingSessionInfoFactory {

    public static RoutingSessionInfo.Builder createBuilder(String sessionId, String clientPackageName) {
        return new RoutingSessionInfo.Builder(sessionId, clientPackageName);
    }
}
