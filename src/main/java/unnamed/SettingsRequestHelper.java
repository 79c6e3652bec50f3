/*
 * Checks which of the permissions are missing and asks the system dialog for only those. After the
 * dialog it reads every permission's state again before calling the handler. When nothing is
 * missing, no dialog is shown and the handler is called at once. The activity must be a
 * ComponentActivity, since the launcher is registered on its result registry.
 */
package unnamed;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.List;

/**
 * Asks the system for the permissions not yet held and hands the outcome to the request's handler:
 * those held, those still denied (and whether any is denied for good), then the end of the request.
 */
public abstract class SettingsRequestHelper {
    /**
     * Makes each registry key unique, so overlapping requests never share a launcher.
     */
    private static int nextKey;

    public static void request(Activity activity, List<String> permissions, PermissionHandler handler, ListChangeListener listener) {
        List<String> denied = PermissionUtils.filterDenied(activity, permissions);
        if (denied.isEmpty()) {
            report(activity, permissions, handler, listener);
            return;
        }
        // A one-element array lets the callback reach the launcher that register returns only
        // after the lambda is built.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permission_request_" + nextKey++, new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    // A launcher registered without a lifecycle owner stays until unregistered;
                    // dropping it here frees its key after its one use.
                    launcher[0].unregister();
                    report(activity, permissions, handler, listener);
                });
        launcher[0].launch(denied.toArray(new String[0]));
    }

    private static void report(Activity activity, List<String> permissions, PermissionHandler handler, ListChangeListener listener) {
        // The dialog's result map is not read. States are looked up afresh, so this serves both
        // the no-dialog path and the after-dialog path.
        List<String> granted = PermissionUtils.filterGranted(activity, permissions);
        List<String> denied = PermissionUtils.filterDenied(activity, permissions);
        if (!granted.isEmpty()) {
            handler.onPermissionDenied(activity, permissions, granted, denied.isEmpty(), listener);
        }
        if (!denied.isEmpty()) {
            handler.onPermissionResult(activity, permissions, denied, PermissionUtils.anyShouldShowRationale(activity, denied), listener);
        }
        handler.onRequestFinished(activity, permissions, denied.isEmpty(), listener);
    }
}
