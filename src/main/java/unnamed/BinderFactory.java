/*
 * Creates a new Android Binder from the given descriptor string on each call.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderFactory {
    public static Binder createBinder(String name) {
        return new Binder(name);
    }
}
