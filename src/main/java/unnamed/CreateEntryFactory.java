/*
 * Static factory that wraps an Android Slice in a credentials CreateEntry.
 */
package unnamed;

import android.app.slice.Slice;
import android.service.credentials.CreateEntry;

public abstract class CreateEntryFactory {

    public static CreateEntry create(Slice slice) {
        return new CreateEntry(slice);
    }
}
