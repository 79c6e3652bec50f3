/*
 * Holds one reflective method call as its target class, receiver, Method and argument list, and
 * formats them in toString as ClassName.method() [args].
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public final class InvocationRecord {
    public final Class targetClass;
    public final Object target;
    public final Method method;
    public final List args;


    public InvocationRecord(Class clazz, Object target, Method method, List args) {
        this.targetClass = clazz;
        this.target = target;
        this.method = method;
        // unmodifiableList wraps the caller's list rather than copying it, so later changes to
        // that list still show through; a null list throws NullPointerException.
        this.args = Collections.unmodifiableList(args);
    }


    public Class getTargetClass() {
      return this.targetClass;
   }

   @Override
   public String toString() {
      return String.format("%s.%s() %s", this.targetClass.getName(), this.method.getName(), this.args);
   }

   public Method getMethod() {
      return this.method;
   }

}
