package unnamed;

import kotlin.Result;

/**
 * kotlin.Result as Java can call it (its own members are mangled: constructor-impl, box-impl...): a
 * result is the value itself, or a kotlin.Result.Failure holding the exception.
 */
public final class Result2 {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    private final Object value;

    private Result2(Object value) {
        this.value = value;
    }

    public static Object wrap(Object value) {
        return value;
    }

    public static Result2 box(Object value) {
        return new Result2(value);
    }

    public Object unwrap() {
        return value;
    }

    public static boolean isFailure(Object result) {
        return result instanceof Result.Failure;
    }

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
