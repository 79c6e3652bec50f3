package unnamed;

import java.util.Objects;

import kotlin.reflect.KType;

/**
 * A type as a cache key: two keys are equal when their types have the same classifier, type
 * arguments and nullability.
 */
public final class KTypeKey {
    private final KType type;

    public KTypeKey(KType type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof KTypeKey)) return false;
        KType that = ((KTypeKey) other).type;
        return Objects.equals(type.getClassifier(), that.getClassifier())
                && type.getArguments().equals(that.getArguments())
                && type.isMarkedNullable() == that.isMarkedNullable();
    }

    @Override
    public int hashCode() {
        return Objects.hash(type.getClassifier(), type.getArguments(), type.isMarkedNullable());
    }
}
