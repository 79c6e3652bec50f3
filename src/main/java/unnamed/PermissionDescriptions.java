/*
 * Turns Android permission names into user-facing labels read from string resources and joins them
 * for display. describePermissions maps each permission to a resource string, sometimes depending
 * on the SDK level or on which sibling permissions appear in the same request, and adds each label
 * only if that text is not already listed. joinPermissionDescriptions then concatenates the result
 * with an ideographic comma, falling back to an unknown-permission label when the list is empty or
 * null.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.galtaria.mfbyy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用描述：将权限名称转换为去重后的权限描述文字。
 */
public abstract class PermissionDescriptions {
    /**
     * Returns a new mutable list; null context or null list gives an empty list, while a null
     * element inside the list throws NullPointerException from the string switch.
     */
    public static List<String> describePermissions(Context context, List<String> permissions) {
        List<String> descriptions = new ArrayList<>();
        // Checking both up front means every getString call below can use context without further
        // null checks.
        if (context == null || permissions == null) {
            return descriptions;
        }
        // Walks the input in order, so labels appear in order of first occurrence; repeated
        // permission names are harmless because of the contains check.
        for (String permission : permissions) {
            String description;
            // Several permissions share one case so they collapse onto one label, and because
            // duplicates are judged by label text, different groups that resolve to the same
            // string, such as phone and call logs below SDK 29 or Bluetooth and nearby Wi-Fi, also
            // end up listed once.
            switch (permission) {
                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR":
                    description = context.getString(R.string.common_permission_calendar);
                    // contains is a linear scan, so cost grows with the number of distinct labels,
                    // which is bounded by the resource strings referenced in this switch.
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.CAMERA":
                    description = context.getString(R.string.common_permission_camera);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.BODY_SENSORS":
                case "android.permission.BODY_SENSORS_BACKGROUND":
                    // The background label is used only on SDK 33 and above when the request lacks
                    // the foreground BODY_SENSORS; example: on SDK 34, [BODY_SENSORS_BACKGROUND]
                    // alone gives the background label, while [BODY_SENSORS,
                    // BODY_SENSORS_BACKGROUND] gives the plain label once.
                    if (Build.VERSION.SDK_INT >= 33 && !permissions.contains("android.permission.BODY_SENSORS")) {
                        description = context.getString(R.string.common_permission_body_sensors_background);
                    } else {
                        description = context.getString(R.string.common_permission_body_sensors);
                    }
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.READ_CONTACTS":
                case "android.permission.WRITE_CONTACTS":
                case "android.permission.GET_ACCOUNTS":
                    description = context.getString(R.string.common_permission_contacts);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.READ_PHONE_STATE":
                case "android.permission.CALL_PHONE":
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.USE_SIP":
                case "android.permission.ANSWER_PHONE_CALLS":
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                    description = context.getString(R.string.common_permission_phone);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                case "android.permission.PROCESS_OUTGOING_CALLS":
                    // From SDK 29 call log permissions get their own label; below that they use
                    // the phone label and merge with any phone permissions in the request.
                    if (Build.VERSION.SDK_INT >= 29) {
                        description = context.getString(R.string.common_permission_call_logs);
                    } else {
                        description = context.getString(R.string.common_permission_phone);
                    }
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.BIND_VPN_SERVICE":
                    description = context.getString(R.string.common_permission_vpn);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    description = context.getString(R.string.common_permission_storage);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION":
                case "android.permission.ACCESS_BACKGROUND_LOCATION":
                    // Fine or coarse location itself always falls to the plain label, since the
                    // request then contains it; the background label appears only for background
                    // location asked alone on SDK 29 and above, e.g. [ACCESS_BACKGROUND_LOCATION]
                    // on SDK 30, whereas [ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION] yields
                    // the plain label once.
                    if (Build.VERSION.SDK_INT >= 29
                        && !permissions.contains("android.permission.ACCESS_FINE_LOCATION")
                        && !permissions.contains("android.permission.ACCESS_COARSE_LOCATION")) {
                        description = context.getString(R.string.common_permission_location_background);
                    } else {
                        description = context.getString(R.string.common_permission_location);
                    }
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.RECORD_AUDIO":
                    description = context.getString(R.string.common_permission_microphone);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.PACKAGE_USAGE_STATS":
                    description = context.getString(R.string.common_permission_apps_with_usage_access);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.WRITE_SETTINGS":
                    description = context.getString(R.string.common_permission_modify_system_settings);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.SYSTEM_ALERT_WINDOW":
                    description = context.getString(R.string.common_permission_display_over_other_apps);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.REQUEST_INSTALL_PACKAGES":
                    description = context.getString(R.string.common_permission_install_unknown_apps);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.ACCESS_NOTIFICATION_POLICY":
                    description = context.getString(R.string.common_permission_do_not_disturb_access);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS":
                    description = context.getString(R.string.common_permission_ignore_battery_optimize);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.NOTIFICATION_SERVICE":
                    description = context.getString(R.string.common_permission_allow_notifications);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE":
                    description = context.getString(R.string.common_permission_allow_notifications_access);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.SCHEDULE_EXACT_ALARM":
                    description = context.getString(R.string.common_permission_alarms_reminders);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.POST_NOTIFICATIONS":
                    // Below SDK 33 this permission adds no label at all.
                    if (Build.VERSION.SDK_INT >= 33) {
                        description = context.getString(R.string.common_permission_post_notifications);
                        if (!descriptions.contains(description)) descriptions.add(description);
                    }
                    break;
                case "android.permission.ACCESS_MEDIA_LOCATION":
                    // Below SDK 29 media location adds no label.
                    if (Build.VERSION.SDK_INT >= 29) {
                        description = context.getString(R.string.common_permission_access_media_location);
                        if (!descriptions.contains(description)) descriptions.add(description);
                    }
                    break;
                case "android.permission.READ_MEDIA_IMAGES":
                case "android.permission.READ_MEDIA_VIDEO":
                case "android.permission.READ_MEDIA_VISUAL_USER_SELECTED":
                    // The three visual media permissions share one label, added only on SDK 33 and
                    // above.
                    if (Build.VERSION.SDK_INT >= 33) {
                        description = context.getString(R.string.common_permission_image_and_video);
                        if (!descriptions.contains(description)) descriptions.add(description);
                    }
                    break;
                case "android.permission.READ_MEDIA_AUDIO":
                    if (Build.VERSION.SDK_INT >= 33) {
                        description = context.getString(R.string.common_permission_music_and_audio);
                        if (!descriptions.contains(description)) descriptions.add(description);
                    }
                    break;
                case "android.permission.READ_SMS":
                case "android.permission.RECEIVE_WAP_PUSH":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.SEND_SMS":
                    description = context.getString(R.string.common_permission_sms);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.BLUETOOTH_SCAN":
                case "android.permission.BLUETOOTH_ADVERTISE":
                case "android.permission.BLUETOOTH_CONNECT":
                    // Bluetooth and nearby Wi-Fi share the nearby-devices label with different
                    // thresholds, 31 and 33, so on SDK 31 and 32 only the Bluetooth permissions
                    // contribute it.
                    if (Build.VERSION.SDK_INT >= 31) {
                        description = context.getString(R.string.common_permission_nearby_devices);
                        if (!descriptions.contains(description)) descriptions.add(description);
                    }
                    break;
                case "android.permission.NEARBY_WIFI_DEVICES":
                    if (Build.VERSION.SDK_INT >= 33) {
                        description = context.getString(R.string.common_permission_nearby_devices);
                        if (!descriptions.contains(description)) descriptions.add(description);
                    }
                    break;
                case "android.permission.MANAGE_EXTERNAL_STORAGE":
                    // All-files access is labelled only from SDK 30.
                    if (Build.VERSION.SDK_INT >= 30) {
                        description = context.getString(R.string.common_permission_all_file_access);
                        if (!descriptions.contains(description)) descriptions.add(description);
                    }
                    break;
                case "android.permission.PICTURE_IN_PICTURE":
                    description = context.getString(R.string.common_permission_picture_in_picture);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "android.permission.ACTIVITY_RECOGNITION":
                    // Activity recognition always contributes a label; only the resource chosen
                    // changes at SDK 30.
                    if (Build.VERSION.SDK_INT >= 30) {
                        description = context.getString(R.string.common_permission_activity_recognition_api30);
                    } else {
                        description = context.getString(R.string.common_permission_activity_recognition_api29);
                    }
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                case "com.android.permission.GET_INSTALLED_APPS":
                    description = context.getString(R.string.common_permission_get_installed_apps);
                    if (!descriptions.contains(description)) descriptions.add(description);
                    break;
                // Any permission name not listed above adds nothing and is dropped silently.
                default:
                    break;
            }
        }
        return descriptions;
    }

    /**
     * Context is used only for the empty case, so a non-empty list is joined even when context is
     * null.
     */
    public static String joinPermissionDescriptions(Context context, List<String> permissionDescriptions) {
        if (permissionDescriptions == null || permissionDescriptions.isEmpty()) {
            return context.getString(R.string.common_permission_unknown);
        }
        StringBuilder builder = new StringBuilder();
        for (String description : permissionDescriptions) {
            // The separator goes before every element after the first; example: [Camera,
            // Microphone] gives "Camera、Microphone", and a single element comes back with no
            // separator.
            if (builder.length() == 0) {
                builder.append(description);
            } else {
                builder.append("、").append(description);
            }
        }
        return builder.toString();
    }
}
