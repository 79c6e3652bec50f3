package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * A named factory that creates {@link FactoryProduct} instances from a list of parameters.
 */
public interface NamedFactory {

    String getName();

    int getOrder();

    /**
     * Builds a product from params and may throw any of the listed reflective exceptions.
     */
    FactoryProduct create(List params)
        throws IllegalAccessException,
            InstantiationException,
            NoSuchMethodException,
            InvocationTargetException;
}
