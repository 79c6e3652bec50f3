/*
 * Wraps the platform ClearCredentialStateRequest constructor, available from Android API 34, and
 * passes the Bundle through.
 */
package unnamed;

import android.credentials.ClearCredentialStateRequest;
import android.os.Bundle;

public abstract class ClearCredentialRequests {

    public static ClearCredentialStateRequest create(Bundle data) {
        return new ClearCredentialStateRequest(data);
    }
}
