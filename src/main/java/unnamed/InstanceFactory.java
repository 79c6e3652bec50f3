/*
 * Creates an object for a given Kotlin class, passing a list argument along with it.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.KClass;

public interface InstanceFactory {
    Object createInstance(KClass cls, List list);
}
