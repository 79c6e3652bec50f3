/*
 * Defines a converter that turns an OkHttp ResponseBody into an object and reports the Type it
 * produces. A nested Factory builds converters from a requested type, its annotations and a
 * ServiceConfig, and offers static helpers that pass generic-type inspection on to TypeUtils.
 */
package unnamed;

import okhttp3.ResponseBody;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public interface ResponseConverter {
    Object convert(ResponseBody responseBody2);

    Type responseType();

    public static abstract class Factory {
        public abstract ResponseConverter create(Type type, Annotation[] annotations, ServiceConfig config);

        /**
         * Delegates to TypeUtils to get the upper bound of the type argument at the given index of
         * a parameterized type.
         */
        public static Type parameterUpperBound(int index, ParameterizedType type) {
            return TypeUtils.getParameterUpperBound(index, type);
        }

        public static Class rawType(Type type) {
            return TypeUtils.getRawType(type);
        }
    }
}
