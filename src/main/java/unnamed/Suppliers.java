package unnamed;

public abstract class Suppliers {
    /**
     * Returns the provider itself when it already is a Codec. Otherwise it wraps it so that each
     * get delegates.
     */
    public static Codec asSupplier(final ValueProvider valueProvider) {
        Preconditions2.requireNonNull(valueProvider);
        return valueProvider instanceof Codec ? (Codec) valueProvider : new Codec() {
            @Override
            public Object get() {
                return valueProvider.get();
            }
        };
    }
}
