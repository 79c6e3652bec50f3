/*
 * Mutable property reference whose get and set call the reflective getter and setter, passing no
 * receiver argument.
 */
package unnamed;

import kotlin.jvm.internal.MutablePropertyReference0;
public class ReflectiveProperty extends MutablePropertyReference0 {

    /**
     * obj is the bound receiver, and owner, name and signature identify the property.
     */
    public ReflectiveProperty(Object obj, Class owner, String name, String signature, int moduleId) {
        super(obj, owner, name, signature, moduleId);
    }

    @Override
    public Object get() {
        return getGetter().call();
    }

    @Override
    public void set(Object value) {
        getSetter().call(value);
    }
}
