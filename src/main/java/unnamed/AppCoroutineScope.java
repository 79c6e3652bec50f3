/*
 * Supplies the shared CoroutineScope from AppModule, with Dagger's check that the provides method
 * returned a non-null value.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Provider;
import dagger.internal.Preconditions;

public abstract class AppCoroutineScope implements Provider {
    public static CoroutineScope getScope() {
        return (CoroutineScope) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCoroutineScope());
    }
}
