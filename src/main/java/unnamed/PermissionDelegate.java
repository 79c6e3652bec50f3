/*
 * Adds install-unknown-apps to the inherited rules: its check asks the package manager whether
 * this app may request installs, and its settings intent targets the manage-unknown-app-sources
 * page; other permissions fall through to LegacyPermissionHelper.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** API 26: installing other apps is granted on its settings page. */
public class PermissionDelegate extends LegacyPermissionHelper {
    @Override
    public boolean isGranted(Context context, String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.REQUEST_INSTALL_PACKAGES")) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        // Every other permission keeps the answer of the parent level.
        return super.isGranted(context, permission);
    }

    @Override
    public Intent getSettingsIntent(Context context, String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.REQUEST_INSTALL_PACKAGES")) {
            return SettingsIntents.packageIntent(context, Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        }
        return super.getSettingsIntent(context, permission);
    }
}
