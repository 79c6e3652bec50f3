/*
 * Static factory that builds an Android BeginCreateCredentialRequest from a credential type, a
 * candidate query data Bundle and the calling app's info, passing all three straight to the
 * constructor.
 */
package unnamed;

import android.os.Bundle;
import android.service.credentials.BeginCreateCredentialRequest;
import android.service.credentials.CallingAppInfo;

public abstract class CreateCredentialRequests {
    public static BeginCreateCredentialRequest createRequest(String type, Bundle candidateQueryData,
                                                             CallingAppInfo callingAppInfo) {
        return new BeginCreateCredentialRequest(type, candidateQueryData, callingAppInfo);
    }
}
