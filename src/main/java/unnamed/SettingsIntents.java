package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/** The settings pages where permissions are granted by hand. */
public abstract class SettingsIntents {
    /** The app's own details page, where its permissions are listed. */
    public static Intent permissionSettingsIntent(Context context, List<String> permissions) {
        return packageIntent(context, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    }

    public static Intent vpnSettingsIntent(Context context) {
        return new Intent(Settings.ACTION_VPN_SETTINGS);
    }

    public static Intent notificationSettings(Context context) {
        return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
    }

    /** A settings page for this app: the action with the app's package: address. */
    public static Intent packageIntent(Context context, String action) {
        return new Intent(action, Uri.parse("package:" + context.getPackageName()));
    }
}
