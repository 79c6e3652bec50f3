package unnamed;

import android.app.Activity;

import java.util.List;

/** What a permission request tells its owner: the rationale to show first, the results, the end. */
public interface PermissionHandler {
    void showRationale(Activity activity, List permissions, ListChangeListener listener);

    /** Some of the permissions are held now: [granted], and whether they are all of them. */
    void onPermissionDenied(Activity activity, List allPermissions, List granted, boolean allGranted, ListChangeListener listener);

    /** Some are still denied: [deniedPermissions], and whether any is denied for good. */
    void onPermissionResult(Activity activity, List allPermissions, List deniedPermissions, boolean never, ListChangeListener listener);

    void onRequestFinished(Activity activity, List permissions, boolean allGranted, ListChangeListener listener);
}
