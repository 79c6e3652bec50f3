/*
 * Starts an Android GetCredentialRequest builder seeded with the given Bundle of request data.
 */
package unnamed;

import android.credentials.GetCredentialRequest;
import android.os.Bundle;

public abstract class CredentialRequests {
    public static GetCredentialRequest.Builder createBuilder(Bundle requestData) {
        return new GetCredentialRequest.Builder(requestData);
    }
}
