package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.TileService;

public abstract class TileLauncher {
    // Запускает Activity из TileService с учётом версии SDK.
    // На Android 14+ использует PendingIntent.
    public static final void startFromTile(TileService service, Intent intent, int requestCode) {
        // Создаём PendingIntent только на API 34+
        if (android.os.Build.VERSION.SDK_INT >= 34) {
            // Android 12 and later require FLAG_IMMUTABLE. UPDATE_CURRENT replaces the extras of
            // an existing intent with the same requestCode.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    service,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
            );
            // From API 34, the Intent overload throws for apps targeting that level.
            service.startActivityAndCollapse(pendingIntent);
        } else {
            // На старых версиях — прямой вызов
            service.startActivityAndCollapse(intent);
        }
    }
}
