package unnamed;

import com.galtaria.mfbyy.data.service.MusicService;

/**
 * The part of the app's component that fills MusicService's injected fields.
 */
public interface MusicServiceInjector {
    void injectMusicService(MusicService musicService);
}
