package unnamed;

import com.galtaria.mfbyy.PixelPlayApplication;

/**
 * Represents a discrete initialization step for {@link PixelPlayApplication}.
 */
public interface AppInitializer {

    /**
     * Executes the initialization process for the provided application instance.
     *
     * @param application The running application being initialized.
     */
    void initialize(PixelPlayApplication application);
}
