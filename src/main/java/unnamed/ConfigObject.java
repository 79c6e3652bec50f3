/*
 * Abstract base for read-only configuration objects. Subclasses supply getValue, createValue,
 * withSource and copyWithType. This class walks key paths through resolveChain and combines the
 * origins of several values. Every Map mutation (remove, clear, putAll, put) is rejected with
 * UnsupportedOperationException. Each instance creates one EntrySetWrapper over itself when
 * constructed and returns it from getEntries, and list-based copies become StackedConfigObject
 * instances.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class ConfigObject extends Literal implements GroupedMap, BaseIndex {
    /**
     * Built once in the constructor, so every getEntries call returns the same wrapper.
     */
    public final EntrySetWrapper wrapper;

    /**
     * Looks up key() in the given object. When parent() is null, that value is the result;
     * otherwise the value must itself be a ConfigObject and the search continues in it with
     * parent(), giving null if it is not one. A PathErrors.PathException raised here, including
     * from the recursive call, is rethrown as what ConfigCore.wrapPathError returns for
     * configPath.
     */
    public static final Literal resolveChain(ConfigObject configObject, ConfigPath configPath) {
        try {
            ConfigPath parent = configPath.parent();
            Literal value = configObject.getValue(configPath.key());
            if (parent == null) {
                return value;
            }
            ConfigObject configObject2 = value instanceof ConfigObject ? (ConfigObject) value : null;
            if (configObject2 != null) {
                return resolveChain(configObject2, parent);
            }
            return null;
        } catch (PathErrors.PathException e) {
            throw ConfigCore.wrapPathError(configPath, e);
        }
    }

    /**
     * Only builds the exception, with the Map method's name in the message; callers throw it.
     */
    private static final UnsupportedOperationException unsupported(String str) {
        return new UnsupportedOperationException("ConfigObject is immutable, you can't call Map." + str);
    }

    public ConfigObject(ResultCode resultCode) {
        super(resultCode);
        this.wrapper = new EntrySetWrapper(this);
    }

    public static final ResultCode mergeOrigins(ConfigObject... configObjectArr) {
        return mergeOriginsOf(Arrays.asList(configObjectArr));
    }

    /**
     * Expects Literal elements. The first element's origin is kept as a fallback, and every origin
     * is collected except those of resolved, empty ConfigObjects. An empty collection is sent to
     * ThrowHelper.fail instead.
     */
    public static final ResultCode mergeOriginsOf(Collection collection) {
        if (!collection.isEmpty()) {
            Origin origin = null;
            List arrayList = new ArrayList();
            int i = 0;
            for (Literal literal : (Collection<Literal>) collection) {
                if (origin == null) {
                    origin = literal.origin();
                }
                // resolved empty objects contribute no origin
                if (literal instanceof ConfigObject && ((ConfigObject) literal).getResolutionState() == ResolutionState.RESOLVED && ((GroupedMap) literal).isEmpty()) {
                    continue;
                }
                arrayList.add(literal.origin());
                i++;
            }
            // When all elements were skipped, as with two resolved empty objects, only the first
            // origin is used, so Origin.of still receives one entry.
            if (i == 0) {
                arrayList.add(origin);
            }
            return Origin.of(arrayList);
        }
        ThrowHelper.fail("can't merge origins on empty list");
        return null;
    }

    @Override
    public ConfigValue remove(Object obj) {
        throw unsupported("remove");
    }

    public abstract Literal createValue(Object obj);

    @Override
    public ConfigObject restrictKeys(KeyFilter keyFilter) {
        return (ConfigObject) super.restrictKeys(keyFilter);
    }

    @Override
    public void clear() {
        throw unsupported("clear");
    }

    /**
     * Same lookup as getValue, but a PathException is rewrapped with the caller's path for
     * context.
     */
    public final Literal getOrFail(String str, ConfigPath configPath) {
        try {
            return getValue(str);
        } catch (PathErrors.PathException e) {
            throw ConfigCore.wrapPathError(configPath, e);
        }
    }

    @Override
    public EntrySetWrapper getEntries() {
        return this.wrapper;
    }

    public abstract Literal getValue(String str);

    @Override
    public ConfigObject copyWithList(ResultCode resultCode, List list) {
        return new StackedConfigObject(resultCode, list);
    }

    @Override
    public void putAll(Map map) {
        throw unsupported("putAll");
    }

    public abstract ConfigObject withSource(ConfigPath configPath);

    @Override
    public ConfigObject withResult(ResultCode resultCode) {
        return (ConfigObject) super.withResult(resultCode);
    }

    public abstract ConfigObject copyWithType(ResolutionState resolutionState, ResultCode resultCode);

    /**
     * Keeps the current resolution state and changes only the ResultCode, through the subclass
     * copy.
     */
    @Override
    public ConfigObject withOrigin(ResultCode resultCode) {
        return copyWithType(getResolutionState(), resultCode);
    }

    /**
     * The casts run before putValue, so wrong key or value types fail with ClassCastException
     * before putValue rejects the call.
     */
    @Override
    public Object put(Object obj, Object obj2) {
        return putValue((String) obj, (ConfigValue) obj2);
    }

    @Override
    public ValueType valueType() {
        return ValueType.OBJECT;
    }

    /**
     * Gives null when an intermediate value on the path is not a ConfigObject.
     */
    public Literal resolve(ConfigPath configPath) {
        return resolveChain(this, configPath);
    }

    @Override
    public GroupedMap withKeys(KeyFilter keyFilter) {
        return restrictKeys(keyFilter);
    }

    @Override
    public ConfigObject asConfigObject() {
        return this;
    }

    public ConfigValue putValue(String str, ConfigValue configValue) {
        throw unsupported("put");
    }
}
