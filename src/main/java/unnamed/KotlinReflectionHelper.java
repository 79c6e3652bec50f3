/*
 * Converts Kotlin compiler-generated references and classes into kotlin.reflect objects by
 * delegating every call to one shared ReflectionFactory, chosen once at class load. The static
 * initializer prefers the full ReflectionFactoryImpl and keeps the basic factory when creating it
 * fails, so every method returns whatever that factory produces. The type builders wrap a class
 * with zero, one or two type-argument projections plus a nullability flag.
 */
package unnamed;

import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.PropertyReference2;
import kotlin.jvm.internal.ReflectionFactory;
import java.util.Arrays;
import java.util.Collections;

import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KProperty2;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;
import kotlin.reflect.jvm.internal.ReflectionFactoryImpl;

/**
 * Helper methods for the Kotlin reflection API
 */
@SuppressWarnings("unused")
public abstract class KotlinReflectionHelper {

    /**
     * A shared zero-length array, so callers needing an empty KClass array need not allocate one
     * each time.
     */
    public static final KClass[] EMPTY_CLASSES = new KClass[0];
    /**
     * Set exactly once in the static initializer and never reassigned, so every helper uses the
     * same factory instance.
     */
    public static final ReflectionFactory factory;

    static {
        ReflectionFactory created = null;
        try {
            // Created reflectively, and the cast goes through Object; a failure here leaves
            // created null instead of stopping class loading.
            created = (ReflectionFactory) (Object) ReflectionFactoryImpl.class.newInstance();
        }
        catch (ClassCastException | InstantiationException | IllegalAccessException ignored) {
        }

        // The basic factory is the fallback whenever the full implementation could not be
        // instantiated or cast.
        if (created == null) created = new ReflectionFactory();
        factory = created;
    }

    public static KProperty0 kotlinProperty0(PropertyReference0 reference) {
        return factory.property0(reference);
    }

    public static KMutableProperty0 mutableProperty0Of(MutablePropertyReference0 reference) {
        return factory.mutableProperty0(reference);
    }

    public static KMutableProperty1 kotlinMutableProperty1(MutablePropertyReference1 reference) {
        return factory.mutableProperty1(reference);
    }

    public static KFunction kotlinFunction(FunctionReference reference) {
        return factory.function(reference);
    }

    public static KClass getKotlinClass(Class clazz) {
        return factory.getOrCreateKotlinClass(clazz);
    }

    public static KDeclarationContainer getKotlinPackage(Class clazz) {
        return factory.getOrCreateKotlinPackage(clazz, "");
    }

    public static KType toMutableCollectionType(KType kType) {
        return factory.mutableCollectionType(kType);
    }

    public static KType typeOfClass(Class clazz) {
        // No type arguments and not nullable, so the result describes the plain class type.
        return factory.typeOf(getKotlinClass(clazz), Collections.EMPTY_LIST, false);
    }

    public static KType nullableTypeOf(Class clazz) {
        // Same as typeOfClass except for the nullable flag, which is true here.
        return factory.typeOf(getKotlinClass(clazz), Collections.EMPTY_LIST, true);
    }

    public static KType typeOfSingleArgument(Class clazz, KTypeProjection kTypeProjection) {
        return factory.typeOf(getKotlinClass(clazz), Collections.singletonList(kTypeProjection), false);
    }

    /**
     * Projections are passed in the order given, which must match the class's type parameter
     * order.
     */
    public static KType typeOfTwoArguments(Class clazz, KTypeProjection firstTypeProjection, KTypeProjection secondTypeProjection) {
        return factory.typeOf(getKotlinClass(clazz), Arrays.asList(firstTypeProjection, secondTypeProjection), false);
    }

    public static KProperty1 kotlinProperty1(PropertyReference1 reference) {
        return factory.property1(reference);
    }

    public static KProperty2 kotlinProperty2(PropertyReference2 reference) {
        return factory.property2(reference);
    }

    public static String renderLambdaToString(Lambda lambda) {
        return factory.renderLambdaToString(lambda);
    }

    public static String renderLambdaName(FunctionBase function) {
        // Uses the same factory rendering call as renderLambdaToString, but accepts any
        // FunctionBase rather than only a Lambda.
        return factory.renderLambdaToString(function);
    }
}
