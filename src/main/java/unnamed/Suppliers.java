package unnamed;

import dagger.internal.Provider;
import dagger.internal.Preconditions;

public abstract class Suppliers {
    /**
     * Returns the provider itself when it already is a Provider. Otherwise it wraps it so that each
     * get delegates.
     */
    public static Provider asSupplier(final ValueProvider valueProvider) {
        Preconditions.checkNotNull(valueProvider);
        return valueProvider instanceof Provider ? (Provider) valueProvider : new Provider() {
            @Override
            public Object get() {
                return valueProvider.get();
            }
        };
    }
}
