/*
 * Adds exact alarms to the API 30 rules. Their grant comes from
 * AlarmManager.canScheduleExactAlarms, and their settings intent opens the app's exact-alarm
 * request page. Every other permission goes to the parent.
 */
package unnamed;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** API 31: exact alarms are granted on their settings page. */
public class Api31PermissionHelper extends Api30PermissionHelper {
    @Override
    public boolean isGranted(Context context, String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.SCHEDULE_EXACT_ALARM")) {
            AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A missing alarm service counts as not granted instead of throwing.
            return alarms != null && alarms.canScheduleExactAlarms();
        }
        return super.isGranted(context, permission);
    }

    @Override
    public Intent getSettingsIntent(Context context, String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.SCHEDULE_EXACT_ALARM")) {
            return SettingsIntents.packageIntent(context, Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        }
        return super.getSettingsIntent(context, permission);
    }
}
