/*
 * Builds an Android BeginGetCredentialOption from an id, a type and a data Bundle, passed straight
 * to its constructor.
 */
package unnamed;

import android.os.Bundle;
import android.service.credentials.BeginGetCredentialOption;

public abstract class CredentialOptionFactory2 {
    public static BeginGetCredentialOption create(String id, String type, Bundle data) {
        return new BeginGetCredentialOption(id, type, data);
    }
}
