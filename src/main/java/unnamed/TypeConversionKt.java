/*
 * Resolves KSerializer instances for Kotlin types and classes. convertType is the core path. It
 * first tries to build a serializer directly. If that yields null, it falls back to built-in,
 * special-collection, context-registered or contextual serializers, and wraps the result as
 * nullable when the type is marked nullable. convertTypeList maps a whole list of types at once.
 * The remaining entry points either use the default context, or report a missing serializer and
 * fail when nothing is found.
 */
package unnamed;

import kotlinx.serialization.ContextualSerializer;
import kotlinx.serialization.KSerializer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;
import kotlin.collections.CollectionsKt;

public abstract class TypeConversionKt {
    /**
     * When required is true, each type goes through lookupSerializer. Otherwise lookupOrNull is
     * used, and the first miss makes the whole result null, so a returned list always lines up
     * index by index with the input types.
     */
    public static final List convertTypeList(TypeContext context, List types, boolean required) {
        if (required) {
            // collectionSizeOrDefault presizes the list to the input's size, or to 10 when the
            // iterable is not a Collection.
            List serializers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(types, 10));
            for (Object item : types) {
                KType it = (KType) item;
                serializers.add(SerializerLookup.lookupSerializer(context, it));
            }
            return serializers;
        }
        List serializers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(types, 10));
        for (Object item : types) {
            KType it = (KType) item;
            KSerializer found = SerializerLookup.lookupOrNull(context, it);
            if (found != null) {
                serializers.add(found);
            } else {
                // Example: for [Int, Unknown, String], the miss at index 1 returns null and String
                // is never looked up.
                return null;
            }
        }
        return serializers;
    }

    /**
     * Works in two phases: a direct creation attempt, then a fallback chain when that gives null.
     * A first-phase result is returned as-is, because isNullable was already passed to its
     * creation. Only a fallback result gets withNullability applied.
     */
    public static final KSerializer convertType(TypeContext context, KType type, boolean required) {
        KSerializer result;
        KClass kClass = TypeHelper.classOf(type);
        boolean isNullable = type.isMarkedNullable();
        Iterable typeArguments = type.getArguments();
        // Type arguments are turned into their argument types before any branching; an empty list
        // marks a non-generic type.
        List args = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(typeArguments, 10));
        for (Object item : typeArguments) {
            KTypeProjection it = (KTypeProjection) item;
            args.add(TypeHelper.argumentOf(it));
        }
        if (args.isEmpty()) {
            // A plain class is created directly unless it is internally serializable and the
            // context also holds a serializer for it. In that case result stays null and the
            // fallback decides, trying built-ins before the context's serializer.
            if (!SerializerChecks.isInternalSerializable(kClass) || TypeContext.lookupClass$default(context, kClass, null, 2, null) == null) {
                result = SerializerFactory.createPrimitive(kClass, isNullable);
            } else {
                result = null;
            }
        } else if (!context.isLocked()) {
            Object createParameterized = SerializerFactory.createParameterized(kClass, args, isNullable);
            // createParameterized returns a result wrapper; a failure becomes null, so the
            // fallback chain runs instead of the error spreading.
            if (ResultHelper.isFailure(createParameterized)) {
                createParameterized = null;
            }
            result = (KSerializer) createParameterized;
        } else {
            result = null;
        }
        // A first-phase result returns here, without the wrapping applied at the end.
        if (result != null) {
            return result;
        }
        if (args.isEmpty()) {
            // Fallback order for a plain class: built-in serializer, then the context's class
            // serializer, then a ContextualSerializer if the class is internally serializable,
            // else null.
            KSerializer builtinSerializer = SerializerLookup.builtinSerializer(kClass);
            result = builtinSerializer;
            if (builtinSerializer == null) {
                KSerializer contextSerializer = TypeContext.lookupClass$default(context, kClass, null, 2, null);
                result = contextSerializer;
                if (contextSerializer == null) {
                    result = SerializerChecks.isInternalSerializable(kClass) ? new ContextualSerializer(kClass) : null;
                }
            }
        } else {
            // Argument serializers are resolved with the same required flag; a null list means
            // some argument failed, so the whole type is unresolved.
            List argSerializers = SerializerLookup.convertArgs(context, args, required);
            if (argSerializers == null) {
                return null;
            }
            // The supplier reads the first argument's classifier only if specialSerializer asks
            // for it.
            KSerializer specialSerializer = SerializerLookup.specialSerializer(kClass, argSerializers, () -> firstArgumentClassifier(args));
            result = specialSerializer;
            if (specialSerializer == null) {
                // When no special serializer applies, the context is asked for one that matches
                // both the class and the resolved argument serializers.
                KSerializer findClassSerializer = context.findClassSerializer(kClass, argSerializers);
                result = findClassSerializer;
                if (findClassSerializer == null) {
                    // An internally serializable class with no other match resolves later through
                    // ContextualSerializer.
                    result = SerializerChecks.isInternalSerializable(kClass) ? new ContextualSerializer(kClass) : null;
                }
            }
        }
        // Example: a nullable type resolved in this chain comes back wrapped by makeNullable,
        // while a non-nullable one is returned unchanged.
        if (result != null) {
            return withNullability(result, isNullable);
        }
        return null;
    }

    public static final KSerializer withNullability(KSerializer serializer, boolean isFlag) {
        return isFlag ? WrapperSerializers.makeNullable(serializer) : serializer;
    }

    /**
     * Uses a built-in serializer when one exists, and otherwise whatever fallbackFor supplies for
     * the class.
     */
    public static final KSerializer defaultTypeOfClass(KClass kClass) {
        KSerializer s = SerializerChecks.findBuiltin(kClass);
        return s != null ? s : SerializerDefaults.fallbackFor(kClass);
    }

    public static final KSerializer requireClassType(KClass kClass) {
        KSerializer serializer = SerializerLookup.builtinSerializer(kClass);
        // With no built-in serializer, the missing class is reported through reportMissing and
        // Unreachable.fail before the null return.
        if (serializer == null) {
            TypeHelper.reportMissing(kClass);
            Unreachable.fail();
            return null;
        }
        return serializer;
    }

    /**
     * Same flow as requireClassType, but the class is looked up in the given context instead of
     * among the built-ins.
     */
    public static final KSerializer requireClassTypeWithContext(TypeContext context, KClass kClass) {
        KSerializer serializer = TypeContext.lookupClass$default(context, kClass, null, 2, null);
        if (serializer == null) {
            TypeHelper.reportMissing(kClass);
            Unreachable.fail();
            return null;
        }
        return serializer;
    }

    /**
     * Special collection, map, tuple and array serializers come first; any other class goes
     * through createGenericType.
     */
    public static final KSerializer createTypeWithArguments(KClass kClass, List args, Function0 function0) {
        KSerializer special = createSpecialType(kClass, args, function0);
        return special != null ? special : createGenericType(kClass, args);
    }

    /**
     * Resolves against the default context; defaultTypeFromKType does the same lookup through
     * lookupOrNull.
     */
    public static final KSerializer defaultTypeOfKType(KType kType) {
        return SerializerLookup.lookupSerializer(TypeContexts.defaultContext(), kType);
    }

    /**
     * Passes required as false, so an unresolved type or type argument yields null.
     */
    public static final KSerializer convertNonNull(TypeContext context, KType kType) {
        return convertType(context, kType, false);
    }

    /**
     * Serializers for the standard collection, map, pair, triple and array classes; null for any other class.
     */
    public static final KSerializer createSpecialType(KClass kClass, List args, Function0 firstArg) {
        // Collection, List and ArrayList all map to ListSerializer over the one element
        // serializer, so args needs at least one entry here.
        if (KotlinIntrinsics.areEqual(kClass, KotlinReflectionHelper.getKotlinClass(Collection.class)) || KotlinIntrinsics.areEqual(kClass, KotlinReflectionHelper.getKotlinClass(List.class)) || KotlinIntrinsics.areEqual(kClass, KotlinReflectionHelper.getKotlinClass(List.class)) || KotlinIntrinsics.areEqual(kClass, KotlinReflectionHelper.getKotlinClass(ArrayList.class))) {
            return new ListSerializer((KSerializer) args.get(0));
        }
        // HashSet is matched before the general Set case and gets its own serializer.
        if (KotlinIntrinsics.areEqual(kClass, KotlinReflectionHelper.getKotlinClass(HashSet.class))) {
            return new HashSetElementsSerializer((KSerializer) args.get(0));
        }
        if (KotlinIntrinsics.areEqual(kClass, KotlinReflectionHelper.getKotlinClass(Set.class)) || KotlinIntrinsics.areEqual(kClass, KotlinReflectionHelper.getKotlinClass(Set.class)) || KotlinIntrinsics.areEqual(kClass, KotlinReflectionHelper.getKotlinClass(LinkedHashSet.class))) {
            return new SetSerializer((KSerializer) args.get(0));
        }
        // Map-like classes read two serializers: the key at index 0 and the value at index 1.
        if (KotlinIntrinsics.areEqual(kClass, KotlinReflectionHelper.getKotlinClass(HashMap.class))) {
            return new HashMapEntriesSerializer((KSerializer) args.get(0), (KSerializer) args.get(1));
        }
        if (KotlinIntrinsics.areEqual(kClass, KotlinReflectionHelper.getKotlinClass(Map.class)) || KotlinIntrinsics.areEqual(kClass, KotlinReflectionHelper.getKotlinClass(Map.class)) || KotlinIntrinsics.areEqual(kClass, KotlinReflectionHelper.getKotlinClass(LinkedHashMap.class))) {
            return new MapSerializer((KSerializer) args.get(0), (KSerializer) args.get(1));
        }
        if (KotlinIntrinsics.areEqual(kClass, KotlinReflectionHelper.getKotlinClass(Map.Entry.class))) {
            return WrapperSerializers.mapEntrySerializer((KSerializer) args.get(0), (KSerializer) args.get(1));
        }
        if (KotlinIntrinsics.areEqual(kClass, KotlinReflectionHelper.getKotlinClass(PairValue.class))) {
            return WrapperSerializers.pairSerializer((KSerializer) args.get(0), (KSerializer) args.get(1));
        }
        // Reads three argument serializers, in order, from indices 0 to 2.
        if (KotlinIntrinsics.areEqual(kClass, KotlinReflectionHelper.getKotlinClass(StateCombination.class))) {
            return WrapperSerializers.tripleSerializer((KSerializer) args.get(0), (KSerializer) args.get(1), (KSerializer) args.get(2));
        }
        // For any array class, firstArg supplies the element classifier as a KClass, and it is
        // used together with the element serializer.
        if (JvmClassMappingKt.getJavaClass(kClass).isArray()) {
            return WrapperSerializers.arraySerializer((KClass) firstArg.invoke(), (KSerializer) args.get(0));
        }
        return null;
    }

    /**
     * Resolves with required set to true. A null result is reported as not found for the type's
     * class instead of being returned.
     */
    public static final KSerializer convertRequired(TypeContext context, KType type) {
        KSerializer serializer = convertType(context, type, true);
        if (serializer != null) {
            return serializer;
        }
        SerializerChecks.throwNotFound(TypeHelper.classOf(type));
        Unreachable.fail();
        return null;
    }

    public static final KSerializer defaultTypeFromKType(KType type) {
        return SerializerLookup.lookupOrNull(TypeContexts.defaultContext(), type);
    }

    public static final KSerializer createGenericType(KClass kClass, List args) {
        // The list is copied into an array so it can be passed as varargs to createGeneric.
        KSerializer[] serializers = (KSerializer[]) args.toArray(new KSerializer[0]);
        return SerializerChecks.createGeneric(kClass, Arrays.copyOf(serializers, serializers.length));
    }

    /**
     * Casts the first argument to KType and returns its classifier; convertType calls this lazily
     * to get the element class for arrays.
     */
    public static final KClassifier firstArgumentClassifier(List args) {
        return ((KType) args.get(0)).getClassifier();
    }
}
