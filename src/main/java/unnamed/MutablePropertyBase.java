package unnamed;

import kotlin.reflect.KMutableProperty2;

/**
 * Abstract; subclasses supply the KMutableProperty2 members not implemented here.
 */
public abstract class MutablePropertyBase extends PropertyReferenceBase implements KMutableProperty2 {
  protected MutablePropertyBase() { super(null, null, null, null, 0); }
}
