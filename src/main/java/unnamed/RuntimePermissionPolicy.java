/*
 * Special-cases a set of permissions before deferring to the superclass. Background body sensors
 * also depend on the foreground sensor permission, the notification, nearby Wi-Fi and three
 * media-read permissions are checked directly, and at target SDK 33 or higher the legacy storage
 * permissions map onto the media-read ones. shouldShowRationale and isGranted branch on the same
 * permission groups, so an edit to one branch needs the matching edit in the other.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class RuntimePermissionPolicy extends Api31PermissionHelper {
    @Override
    public boolean shouldShowRationale( Activity activity, String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.BODY_SENSORS_BACKGROUND")) {
            // While foreground BODY_SENSORS is not granted, the result comes from the negated
            // rationale flag of the foreground permission, not the background one.
            if (!ContextUtils.isPermissionGranted(activity, "android.permission.BODY_SENSORS")) {
                return !PermissionUtils.shouldShowRequestRationale(activity, "android.permission.BODY_SENSORS");
            }
            // True only when the permission is not granted and PermissionUtils reports no request
            // rationale for it.
            return !ContextUtils.isPermissionGranted(activity, permission)
                    && !PermissionUtils.shouldShowRequestRationale(activity, permission);
        }
        if (PermissionUtils.equalsPermission(permission, "android.permission.POST_NOTIFICATIONS")
                || PermissionUtils.equalsPermission(permission, "android.permission.NEARBY_WIFI_DEVICES")
                || PermissionUtils.equalsPermission(permission, "android.permission.READ_MEDIA_IMAGES")
                || PermissionUtils.equalsPermission(permission, "android.permission.READ_MEDIA_VIDEO")
                || PermissionUtils.equalsPermission(permission, "android.permission.READ_MEDIA_AUDIO")) {
            // The same not-granted-and-no-rationale rule applies to each of these five
            // permissions, on any target SDK.
            return !ContextUtils.isPermissionGranted(activity, permission)
                    && !PermissionUtils.shouldShowRequestRationale(activity, permission);
        }
        else if (SdkVersions.getTargetSdkVersion(activity) >= 33) {
            if (PermissionUtils.equalsPermission(permission, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // At target 33 or higher, WRITE_EXTERNAL_STORAGE always yields false here.
                return false;
            }
            else if (PermissionUtils.equalsPermission(permission, "android.permission.READ_EXTERNAL_STORAGE")) {
                // True only if all three media permissions are each ungranted with no rationale.
                // Granting any one of them, such as images alone, makes the result false.
                return (!ContextUtils.isPermissionGranted(activity, "android.permission.READ_MEDIA_IMAGES")
                        && !PermissionUtils.shouldShowRequestRationale(activity, "android.permission.READ_MEDIA_IMAGES"))
                        && (!ContextUtils.isPermissionGranted(activity, "android.permission.READ_MEDIA_VIDEO")
                        && !PermissionUtils.shouldShowRequestRationale(activity, "android.permission.READ_MEDIA_VIDEO"))
                        && (!ContextUtils.isPermissionGranted(activity, "android.permission.READ_MEDIA_AUDIO")
                        && !PermissionUtils.shouldShowRequestRationale(activity, "android.permission.READ_MEDIA_AUDIO"));
            }
        }
        // Other permissions, and both storage permissions below target 33, use the superclass
        // rule.
        return super.shouldShowRationale(activity, permission);
    }

    @Override
    public Intent getSettingsIntent(Context context, String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.POST_NOTIFICATIONS")) {
            // The notification permission gets the notification settings intent instead of the
            // superclass one.
            return SettingsIntents.notificationSettings(context);
        }
        return super.getSettingsIntent(context, permission);
    }

    @Override
    public boolean isGranted( Context context,  String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.BODY_SENSORS_BACKGROUND")) {
            // Background sensors count as granted only when both the foreground and the background
            // permission are granted.
            return ContextUtils.isPermissionGranted(context, "android.permission.BODY_SENSORS")
                    && ContextUtils.isPermissionGranted(context, "android.permission.BODY_SENSORS_BACKGROUND");
        } else if (!PermissionUtils.equalsPermission(permission, "android.permission.POST_NOTIFICATIONS")
                && !PermissionUtils.equalsPermission(permission, "android.permission.NEARBY_WIFI_DEVICES")
                && !PermissionUtils.equalsPermission(permission, "android.permission.READ_MEDIA_IMAGES")
                && !PermissionUtils.equalsPermission(permission, "android.permission.READ_MEDIA_VIDEO")
                && !PermissionUtils.equalsPermission(permission, "android.permission.READ_MEDIA_AUDIO")) {
            if (SdkVersions.getTargetSdkVersion(context) >= 33) {
                if (PermissionUtils.equalsPermission(permission, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // At target 33 or higher, WRITE_EXTERNAL_STORAGE is reported granted
                    // unconditionally.
                    return true;
                }
                if (PermissionUtils.equalsPermission(permission, "android.permission.READ_EXTERNAL_STORAGE")) {
                    // Requires all three media permissions. For example, images and video granted
                    // with audio denied gives false.
                    return (ContextUtils.isPermissionGranted(context, "android.permission.READ_MEDIA_IMAGES")
                            && ContextUtils.isPermissionGranted(context, "android.permission.READ_MEDIA_VIDEO"))
                            && ContextUtils.isPermissionGranted(context, "android.permission.READ_MEDIA_AUDIO");
                }
            }
            return super.isGranted(context, permission);
        } else {
            // The five directly handled permissions are checked as they are, bypassing the
            // superclass.
            return ContextUtils.isPermissionGranted(context, permission);
        }
    }
}
