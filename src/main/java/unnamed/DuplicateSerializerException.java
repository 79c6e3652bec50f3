/*
 * Exception for a serializer registered twice; the two-class constructor builds a message that
 * names the second class as the duplicate and the first as the scope.
 */
package unnamed;

import kotlin.reflect.KClass;

public final class DuplicateSerializerException extends IllegalArgumentException {
    public DuplicateSerializerException(String str) {
        super(str);
    }

    public DuplicateSerializerException(KClass<?> kClass, KClass<?> kClass2) {
        this("Serializer for " + kClass2 + " already registered in the scope of " + kClass);
    }
}
