package unnamed;

import com.galtaria.mfbyy.data.service.wear.WatchTransferForegroundService;

/**
 * The part of the app's component that fills WatchTransferForegroundService's injected fields.
 */
public interface WatchTransferForegroundService_GeneratedInjector {
    void injectWatchTransferForegroundService(WatchTransferForegroundService instance);
}
