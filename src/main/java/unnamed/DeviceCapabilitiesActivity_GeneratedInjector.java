package unnamed;

import com.galtaria.mfbyy.presentation.screens.DeviceCapabilitiesActivity;

/**
 * The part of the app's component that fills DeviceCapabilitiesActivity's injected fields.
 */
public interface DeviceCapabilitiesActivity_GeneratedInjector {
    void injectDeviceCapabilitiesActivity(DeviceCapabilitiesActivity instance);
}
