/*
 * Memoizes a creator function in two levels of ConcurrentHashMap. The outer level is keyed by the
 * Java class resolved from a KClass, and the inner level by the list of KType arguments. The
 * creator runs only on a miss, and its outcome, whether an instance or a thrown exception, is
 * stored as a Result2. Later calls with the same key then get the stored outcome through unwrap.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import kotlin.collections.CollectionsKt;

public final class MemoizingCallCache implements InstanceFactory {
    public final Function2 creator;
    public final ConcurrentHashMap cache;

    public MemoizingCallCache(Function2 creator) {
        creator.getClass();
        this.creator = creator;
        this.cache = new ConcurrentHashMap();
    }

    @Override
    public Object createInstance(KClass keyClass, List key) {
        Object obj;
        keyClass.getClass();
        key.getClass();
        ConcurrentHashMap sourceMap = this.cache;
        Class<?> jClass = JavaClassResolver.resolve(keyClass);
        Object obj2 = sourceMap.get(jClass);
        if (obj2 == null) {
            CallerCache callerCache = new CallerCache();
            // putIfAbsent is used rather than put, so if another thread stored a CallerCache
            // first, that one is kept and this one is dropped, leaving one inner map per class.
            Object oldValue = sourceMap.putIfAbsent(jClass, callerCache);
            obj2 = oldValue != null ? oldValue : callerCache;
        }
        CallerCache source = (CallerCache) obj2;

        // Each KType is wrapped in a KTypeKey, and the ArrayList of these becomes the inner key;
        // lists compare element by element, so hits depend on KTypeKey equality.
        Collection typeKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(key, 10));
        for (KType type : (List<KType>) key) {
            typeKeys.add(new KTypeKey(type));
        }
        ConcurrentHashMap sourceMap2 = CallerCache.cacheOf(source);
        Object obj3 = sourceMap2.get(typeKeys);
        if (obj3 == null) {
            Result2.Companion companion = Result2.Companion;
            try {
                CachedInstance created = (CachedInstance) creator.invoke(keyClass, key);
                obj = Result2.wrap(created);
            } catch (Throwable e) {
                Result2.Companion companion2 = Result2.Companion;
                obj = Result2.wrap(ResultExceptionsKt.createFailure(e));
            }
            Result2 result = Result2.box(obj);
            // Two threads can both miss and both run the creator; putIfAbsent keeps the first
            // stored result, and the other caller returns that one.
            Object oldValue2 = sourceMap2.putIfAbsent(typeKeys, result);
            obj3 = oldValue2 != null ? oldValue2 : result;
        }
        obj3.getClass();
        return ((Result2) obj3).unwrap();
    }
}
