/*
 * Declares one method that receives an AboutActivity instance to inject into.
 */
package unnamed;

import com.galtaria.mfbyy.presentation.screens.AboutActivity;

public interface AboutActivityInjector {
    void inject(AboutActivity instance);
}
