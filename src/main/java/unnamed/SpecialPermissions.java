/*
 * Answers by exact string membership in a fixed set built once when the class loads.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The permissions granted on a settings page rather than in the system's permission dialog. */
public abstract class SpecialPermissions {
    /**
     * Full permission names as Android spells them; matching is exact and case-sensitive.
     */
    private static final Set<String> SPECIAL = new HashSet<>(Arrays.asList(
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.WRITE_SETTINGS",
            "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.MANAGE_EXTERNAL_STORAGE",
            "android.permission.SCHEDULE_EXACT_ALARM",
            "android.permission.BIND_VPN_SERVICE"));

    /**
     * Any name not in the set, null included, gives false.
     */
    public static boolean isSpecial(String permission) {
        return SPECIAL.contains(permission);
    }
}
