/*
 * Creates a new, empty builder for a response to a begin-create-credential request.
 */
package unnamed;

import android.service.credentials.BeginCreateCredentialResponse;

public abstract class CredentialResponseBuilders {
    public static BeginCreateCredentialResponse.Builder newBuilder() {
        return new BeginCreateCredentialResponse.Builder();
    }
}
