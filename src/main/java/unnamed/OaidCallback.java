package unnamed;

import android.os.Binder;
import android.os.IInterface;

/**
 * The callback OaidService registers with the Honor OAID service; its stub is the local binder
 * the service calls back on.
 */
public interface OaidCallback extends IInterface {
    abstract class OaidCallbackStub extends Binder implements OaidCallback {
    }
}
