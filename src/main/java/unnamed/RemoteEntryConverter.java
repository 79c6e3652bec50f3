/*
 * Wraps a platform Slice in a new credential-service RemoteEntry.
 */
package unnamed;

import android.app.slice.Slice;
import android.service.credentials.RemoteEntry;

public abstract class RemoteEntryConverter {
    public static RemoteEntry toRemoteEntry(Slice slice) {
        return new RemoteEntry(slice);
    }
}
