package unnamed;

import kotlin.jvm.internal.PropertyReference2;
/**
 * A reference which uses a Getter method to retrieve the value. read-only
 *
 * @see PropertyReference2
 */
public class GetterReference extends PropertyReference2 {

    public GetterReference(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }

    @Override
    public Object get(Object thisRef, Object property) {
        Object result = null;
        result = getGetter().call(thisRef, property);
        return result;
    }
}
