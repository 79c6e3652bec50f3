package unnamed;

import com.galtaria.mfbyy.data.service.wear.WearCommandReceiver;

/**
 * The part of the app's component that fills WearCommandReceiver's injected fields.
 */
public interface WearCommandReceiver_GeneratedInjector {
    void injectWearCommandReceiver(WearCommandReceiver instance);
}
