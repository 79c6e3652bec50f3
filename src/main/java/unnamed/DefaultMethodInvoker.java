/*
 * Runs a method's declared body, such as an interface default method, on a given object. It does
 * this through unreflectSpecial on a MethodHandles.Lookup created for the declaring class, so an
 * override cannot intercept the call.
 */
package unnamed;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class DefaultMethodInvoker {
    public static Constructor lookupConstructor;

    public static Object invoke(Method method, Class<?> declaringClass, Object jdk8Definable, Object[] args) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        try {
            Constructor declaredConstructor = lookupConstructor;
            if (declaredConstructor == null) {
                declaredConstructor = MethodHandles.Lookup.class.getDeclaredConstructor(new Class[]{Class.class, Integer.TYPE});
                declaredConstructor.setAccessible(true);
                lookupConstructor = declaredConstructor;
            }
            // The method is bound to jdk8Definable as its receiver and given args as the remaining
            // arguments. Any Throwable, including one thrown by the method itself, passes through
            // rethrow unchanged.
            return ((MethodHandles.Lookup) declaredConstructor.newInstance(new Object[]{declaringClass, -1})).unreflectSpecial(method, declaringClass).bindTo(jdk8Definable).invokeWithArguments(args);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows the checked exception without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
