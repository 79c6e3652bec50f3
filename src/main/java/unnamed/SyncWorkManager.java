/*
 * Sets up the pieces for scheduling sync work: the context, the WorkManager for that context, and
 * Constraints built once in the constructor. The constraints require a connected network and a
 * battery that is not low.
 */
package unnamed;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.WorkManager;

public final class SyncWorkManager {

    public final Context context;
    public final WorkManager workManager;
    public final Constraints constraints;

    public static final int MAX_WORKERS = 8;

    public SyncWorkManager(Context context) {
        this.context = context;
        this.workManager = WorkManager.Companion.getInstance(context);
        this.constraints =
                new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build();
    }

}
