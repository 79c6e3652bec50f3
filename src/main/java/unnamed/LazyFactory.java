package unnamed;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;
import kotlin.LazyKt;
import kotlin.UnsafeLazyImpl;
import kotlin.jvm.functions.Function0;

public abstract class LazyFactory {

    /**
     * The default lazy is the same synchronized lazy that SYNCHRONIZED mode builds.
     */
    public static Lazy lazy(Function0 initializer) {
        return LazyKt.lazy(initializer);
    }

    public static Lazy lazyWithMode(LazyThreadSafetyMode mode, Function0 initializer) {
        // A mode outside these three cases throws NoWhenBranchMatchedException instead of giving a holder.
        switch (mode) {
            case SYNCHRONIZED:
                return LazyKt.lazy(initializer);
            case PUBLICATION:
                return LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, initializer);
            case NONE:
                return new UnsafeLazyImpl(initializer);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
