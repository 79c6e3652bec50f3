// Stand-in for the Baidu pass SDK's network helper (the SDK is not served here): asks the system
// whether the active network has internet. The SDK's string decoder behind resolve is not rebuilt:
// values pass unchanged, as through unnamed.StringDecoder.
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public abstract class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static String resolve(String value) {
        return value;
    }
}
