package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A platform level's permission rules: whether a permission is held, whether it is denied for good
 * (denied, and the system will show no rationale), and which settings page grants it.
 */
public interface PermissionHelper {
    boolean isGranted(Context context, String permission);

    boolean shouldShowRationale(Activity activity, String permission);

    Intent getSettingsIntent(Context context, String permission);
}
