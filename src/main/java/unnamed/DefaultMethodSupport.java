/*
 * Platform strategy for interface default methods and parameter descriptions. The base class
 * reports no default methods, refuses to invoke any, and names parameters by position. Java8 and
 * Android both detect default methods with Method.isDefault and invoke them through
 * DefaultMethodInvoker. Only Java8 overrides parameterName to use reflected names; Android keeps
 * the positional form.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

public class DefaultMethodSupport {

    public static class Java8 extends DefaultMethodSupport {

        public Java8() {
        }

        @Override
        public Object invokeDefaultMethod(Method method, Class<?> cls, Object obj, Object[] args) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
            return DefaultMethodInvoker.invoke(method, cls, obj, args);
        }

        @Override
        public boolean isDefaultMethod(Method method) {
            return method.isDefault();
        }

        @Override
        public String parameterName(Method method, int i) {
            Parameter parameter = method.getParameters()[i];
            // Real names are present only when the class file records parameter metadata.
            // Otherwise this falls back to the positional text.
            if (!parameter.isNamePresent()) {
                return super.parameterName(method, i);
            }
            String name = parameter.getName();
            return "parameter '" + name + "'";
        }
    }

    public Object invokeDefaultMethod(Method method, Class<?> cls, Object obj, Object[] args) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // The base isDefaultMethod always returns false, so this is reached only when a caller
        // invokes without that check passing.
        throw new AssertionError();
    }

    public boolean isDefaultMethod(Method method) {
        return false;
    }

    public String parameterName(Method method, int i) {
        // The index is zero-based but the text is one-based, so i = 2 gives "parameter #3".
        return "parameter #" + (i + 1);
    }


    public static final class Android extends DefaultMethodSupport {

        public Android() {
        }

        @Override
        public Object invokeDefaultMethod(Method method, Class<?> cls, Object obj, Object[] args) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
            return DefaultMethodInvoker.invoke(method, cls, obj, args);
        }

        @Override
        public boolean isDefaultMethod(Method method) {
            return method.isDefault();
        }
    }
}
