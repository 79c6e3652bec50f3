/*
 * Decides permission state for API 23 runtime permissions. isGranted answers three settings-page
 * permissions (overlay, write settings, battery optimizations) through their system queries. Other
 * special permissions go to the parent, and every remaining one is checked through ContextUtils.
 * shouldShowRationale returns true when the permission is not held and the system would show no
 * rationale. getSettingsIntent opens the app's own page for each of the three and leaves all other
 * permissions to the parent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * API 23, runtime permissions: a dangerous permission is held when the system says so and denied for
 * good when it is not held and the system shows no rationale; drawing over other apps, changing
 * system settings and ignoring battery optimizations are granted on their settings pages.
 */
public class LegacyPermissionHelper extends AudioFocusPermissionHelper {
    @Override
    public boolean isGranted(Context context, String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.SYSTEM_ALERT_WINDOW")) {
            return Settings.canDrawOverlays(context);
        }
        if (PermissionUtils.equalsPermission(permission, "android.permission.WRITE_SETTINGS")) {
            return Settings.System.canWrite(context);
        }
        if (PermissionUtils.equalsPermission(permission, "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
            PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // With no PowerManager available, the permission counts as not granted.
            return power != null && power.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        // The three named checks come first, so they never reach the parent even when isSpecial
        // would match them.
        if (SpecialPermissions.isSpecial(permission)) {
            return super.isGranted(context, permission);
        }
        return ContextUtils.isPermissionGranted(context, permission);
    }

    @Override
    public boolean shouldShowRationale(Activity activity, String permission) {
        if (SpecialPermissions.isSpecial(permission)) {
            return super.shouldShowRationale(activity, permission);
        }
        // Android shows no rationale both for a permission never asked for and for one denied for
        // good, so both cases return true here.
        return !ContextUtils.isPermissionGranted(activity, permission)
                && !PermissionUtils.shouldShowRequestRationale(activity, permission);
    }

    @Override
    public Intent getSettingsIntent(Context context, String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.SYSTEM_ALERT_WINDOW")) {
            return SettingsIntents.packageIntent(context, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        }
        if (PermissionUtils.equalsPermission(permission, "android.permission.WRITE_SETTINGS")) {
            return SettingsIntents.packageIntent(context, Settings.ACTION_MANAGE_WRITE_SETTINGS);
        }
        if (PermissionUtils.equalsPermission(permission, "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
            return SettingsIntents.packageIntent(context, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        }
        // Permissions other than the three named ones get whatever settings intent the parent
        // builds.
        return super.getSettingsIntent(context, permission);
    }
}
