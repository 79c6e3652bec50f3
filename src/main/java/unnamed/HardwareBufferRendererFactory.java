/*
 * Wraps the constructor of HardwareBufferRenderer, an Android API 34 class, targeting the given
 * HardwareBuffer.
 */
package unnamed;

import android.graphics.HardwareBufferRenderer;
import android.hardware.HardwareBuffer;

public abstract class HardwareBufferRendererFactory {
    public static HardwareBufferRenderer create(HardwareBuffer hardwareBuffer) {
        return new HardwareBufferRenderer(hardwareBuffer);
    }
}
