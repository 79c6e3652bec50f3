package unnamed;

import com.galtaria.mfbyy.data.service.http.MediaFileHttpServerService;

/**
 * The part of the app's component that fills MediaFileHttpServerService's injected fields.
 */
public interface MediaFileHttpServerService_GeneratedInjector {
    void injectMediaFileHttpServerService(MediaFileHttpServerService instance);
}
