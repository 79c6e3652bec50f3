/*
 * Creates an Android CredentialOption.Builder by passing a type string and two Bundles to the
 * builder's constructor in that order.
 */
package unnamed;

import android.credentials.CredentialOption;
import android.os.Bundle;

public abstract class CredentialOptionFactory {
    public static CredentialOption.Builder newBuilder(String str, Bundle bundle, Bundle bundle2) {
        return new CredentialOption.Builder(str, bundle, bundle2);
    }
}
