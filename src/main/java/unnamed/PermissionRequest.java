/*
 * Sends the user to the settings page of the first denied permission through a one-off result
 * registration, then rechecks the whole list on return and calls exactly one callback; with
 * nothing denied, onGranted runs at once. The activity must be a ComponentActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.List;

/**
 * Opens the settings page of the first permission still denied and, once the user comes back,
 * reports whether all of them are held.
 */
public abstract class PermissionRequest {
    /**
     * Gives each registration its own key in the activity's registry.
     */
    private static int nextKey;

    public static void requestPermissions(Activity activity, List<String> permissions, PermissionCallbacks callbacks) {
        List<String> denied = PermissionUtils.filterDenied(activity, permissions);
        if (denied.isEmpty()) {
            callbacks.onGranted();
            return;
        }
        Intent intent = PermissionUtils.getSettingsIntent(activity, denied.get(0));
        // A one-element array lets the result lambda unregister the launcher it is assigned to.
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permission_settings_" + nextKey++, new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    if (PermissionUtils.filterDenied(activity, permissions).isEmpty()) {
                        callbacks.onGranted();
                    } else {
                        callbacks.onDenied();
                    }
                });
        launcher[0].launch(intent);
    }
}
