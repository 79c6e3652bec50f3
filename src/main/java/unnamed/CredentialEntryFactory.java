/*
 * Wraps a platform BeginGetCredentialOption and its Slice into a new CredentialEntry, adding no
 * checks of its own.
 */
package unnamed;

import android.app.slice.Slice;
import android.service.credentials.BeginGetCredentialOption;
import android.service.credentials.CredentialEntry;

public abstract class CredentialEntryFactory {
   public static CredentialEntry createCredentialEntry(BeginGetCredentialOption option, Slice slice) {
      return new CredentialEntry(option, slice);
   }
}
