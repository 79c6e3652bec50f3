/*
 * Abstract Kotlin property-reference base for two-receiver mutable properties; it passes four
 * nulls and zero flags to PropertyReference.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference;
import kotlin.reflect.KMutableProperty2;

public abstract class MutablePropertyBase extends PropertyReference implements KMutableProperty2 {
  protected MutablePropertyBase() { super(null, null, null, null, 0); }
}
