/*
 * Adds the all-files access permission to the parent's rules. Whether it is granted comes from
 * Environment.isExternalStorageManager, and its settings intent opens the app's all-files access
 * page. Any permission that PermissionUtils.equalsPermission does not match falls through to the
 * parent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

/** API 30: access to all files is granted on its settings page. */
public class Api30PermissionHelper extends Api29PermissionHelper {
    /**
     * All-files access is granted on a settings page rather than at runtime, so its state is read
     * from Environment instead of the parent's check.
     */
    @Override
    public boolean isGranted(Context context, String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            return Environment.isExternalStorageManager();
        }
        return super.isGranted(context, permission);
    }

    @Override
    public Intent getSettingsIntent(Context context, String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            return SettingsIntents.packageIntent(context, Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        }
        return super.getSettingsIntent(context, permission);
    }
}
