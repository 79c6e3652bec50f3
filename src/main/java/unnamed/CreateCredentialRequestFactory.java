/*
 * Creates an Android CreateCredentialRequest.Builder from a credential type, a credential data
 * Bundle and a candidate query data Bundle.
 */
package unnamed;

import android.credentials.CreateCredentialRequest;
import android.os.Bundle;

public abstract class CreateCredentialRequestFactory {
    public static CreateCredentialRequest.Builder newBuilder(String type, Bundle credentialData, Bundle candidateQueryData) {
        return new CreateCredentialRequest.Builder(type, credentialData, candidateQueryData);
    }
}
