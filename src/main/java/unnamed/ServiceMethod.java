/*
 * Builds a callable service method from a reflected interface Method. Request details are read
 * first, then the return type is validated. CallAdapterFactory then produces the concrete
 * ServiceMethod, and each subclass implements invoke.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public abstract class ServiceMethod {
    public static ServiceMethod parseAnnotations(ServiceConfig serviceConfig, Class<?> cls, Method method) {
        // Request annotations are parsed before the return type is checked, so annotation errors
        // surface first.
        RequestMethodInfo requestInfo = RequestMethodInfo.parseAnnotations(serviceConfig, cls, method);
        Type genericReturnType = method.getGenericReturnType();
        // A return type such as List<T> or List<?> fails here.
        if (Utils.hasUnresolvableType(genericReturnType)) {
            throw Utils.methodError(method, "Method return type must not include a type variable or wildcard: %s", genericReturnType);
        }
        if (genericReturnType == Void.TYPE) {
            throw Utils.methodError(method, "Service methods cannot return void.", new Object[0]);
        }
        return CallAdapterFactory.create(serviceConfig, method, requestInfo);
    }

    public abstract Object invoke(Object obj, Object[] args);
}
