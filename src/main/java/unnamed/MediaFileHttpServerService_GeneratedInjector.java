package unnamed;

import com.galtaria.mfbyy.data.service.http.MediaFileHttpServerService;

/** What the app's component does for MediaFileHttpServerService: fills its injected fields. */
public interface MediaFileHttpServerService_GeneratedInjector {
    void injectMediaFileHttpServerService(MediaFileHttpServerService mediaFileHttpServerService);
}
