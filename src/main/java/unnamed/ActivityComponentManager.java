/*
 * Extends Hilt's ActivityComponentManager with hooks for activity creation and destruction, and
 * ensureCreated and cleanup simply call those hooks. Both hooks act only when the Application is a
 * GeneratedComponentManager. Otherwise they do nothing.
 */
package unnamed;

import android.app.Activity;

import androidx.activity.ComponentActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt's ActivityComponentManager with the created/destroyed hooks that the Hilt_ activities call.
 * The hooks do what Hilt's generated activities do with the manager's SavedStateHandleHolder.
 */
public class ActivityComponentManager extends dagger.hilt.android.internal.managers.ActivityComponentManager {
    public ActivityComponentManager(Activity activity) {
        super(activity);
    }

    public void onActivityCreated() {
        if (activity.getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getSavedStateHandleHolder();
            // Extras are set only while the holder reports invalid, so a holder that is already
            // valid is left as it is. The cast requires the activity to be a ComponentActivity.
            if (holder.isInvalid()) {
                holder.setExtras(((ComponentActivity) activity).getDefaultViewModelCreationExtras());
            }
        }
    }

    public void onActivityDestroyed() {
        if (activity.getApplication() instanceof GeneratedComponentManager) {
            // Clears the holder when the activity is destroyed, undoing what onActivityCreated
            // set.
            getSavedStateHandleHolder().clear();
        }
    }

    public void ensureCreated() {
        onActivityCreated();
    }

    public void cleanup() {
        onActivityDestroyed();
    }
}
