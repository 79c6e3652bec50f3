package unnamed;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/** The Java class of a Kotlin class. */
public abstract class JavaClassResolver {
    public static Class<?> resolve(KClass<?> kClass) {
        return JvmClassMappingKt.getJavaClass(kClass);
    }
}
