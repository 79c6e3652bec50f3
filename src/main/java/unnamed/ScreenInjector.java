package unnamed;

import com.galtaria.mfbyy.presentation.screens.LibraryFragment;

/** Fills the library tab's injected fields; HiltFragment casts the app component to it. */
public interface ScreenInjector {
    void injectLibraryFragment(LibraryFragment fragment);
}
