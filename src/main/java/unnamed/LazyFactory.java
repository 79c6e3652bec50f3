package unnamed;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public abstract class LazyFactory {

    /**
     * The default lazy is the same SafeLazy that SYNCHRONIZED mode builds.
     */
    public static Lazy lazy(Function0 initializer) {
        return new SafeLazy(initializer, null, 2, null);
    }

    public static Lazy lazyWithMode(LazyThreadSafetyMode mode, Function0 initializer) {
        // A mode outside these three cases goes to NoWhenBranchThrower.raise instead of a holder.
        switch (mode) {
            case SYNCHRONIZED:
                return new SafeLazy(initializer, null, 2, null);
            case PUBLICATION:
                return new SynchronizedLazy(initializer);
            case NONE:
                return new NoneLazy(initializer);
            default:
                NoWhenBranchThrower.raise();
                return null;
        }
    }
}
