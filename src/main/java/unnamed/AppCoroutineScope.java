package unnamed;

import kotlinx.coroutines.CoroutineScope;

public abstract class AppCoroutineScope implements Codec {
    /**
     * Fails through checkProvided when the module supplies no scope.
     */
    public static CoroutineScope getScope() {
        return (CoroutineScope) Preconditions2.checkProvided(AppModule.INSTANCE.provideCoroutineScope());
    }
}
