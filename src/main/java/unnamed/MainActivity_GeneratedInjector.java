package unnamed;

import com.galtaria.mfbyy.MainActivity;

/**
 * The part of the app's component that fills MainActivity's injected fields.
 */
public interface MainActivity_GeneratedInjector {
    void injectMainActivity(MainActivity instance);
}
