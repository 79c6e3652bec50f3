/*
 * Holds five final config-loading settings: a syntax, a name, an enabled flag, an Includer and a
 * class loader. Each with method returns this when the value is unchanged, and otherwise returns a
 * new instance copying the other four fields, so callers must keep the returned object.
 * createDefault sets everything to null except enabled, which is true.
 */
package unnamed;

import com.typesafe.config.ConfigSyntax;

public final class ConfigOptions {
    public final ConfigSyntax registry;
    public final String name;
    public final boolean enabled;
    public final Includer includer;
    public final ClassLoader classLoader;

    public ConfigOptions(ConfigSyntax registry, String name, boolean enabled, Includer includer, ClassLoader classLoader) {
        this.registry = registry;
        this.name = name;
        this.enabled = enabled;
        this.includer = includer;
        this.classLoader = classLoader;
    }

    public static ConfigOptions createDefault() {
        return new ConfigOptions(null, null, true, null, null);
    }

    public ConfigOptions withIncluder(Includer includer) {
        // The check is by reference, so an equal but distinct includer still produces a new
        // instance.
        return this.includer == includer ? this : new ConfigOptions(this.registry, this.name, this.enabled, includer, this.classLoader);
    }

    public Includer getIncluder() {
        return this.includer;
    }

    public ConfigOptions withEnabled(boolean enabled) {
        return this.enabled == enabled ? this : new ConfigOptions(this.registry, this.name, enabled, this.includer, this.classLoader);
    }

    public ClassLoader getClassLoader() {
        ClassLoader cl = this.classLoader;
        // The fallback is read on every call, so the result depends on the calling thread when no
        // loader is set.
        return cl == null ? Thread.currentThread().getContextClassLoader() : cl;
    }

    public String getName() {
        return this.name;
    }

    public ConfigOptions withClassLoader(ClassLoader classLoader) {
        return this.classLoader == classLoader ? this : new ConfigOptions(this.registry, this.name, this.enabled, this.includer, classLoader);
    }

    public ConfigOptions withRegistry(ConfigSyntax registry) {
        return this.registry == registry ? this : new ConfigOptions(registry, this.name, this.enabled, this.includer, this.classLoader);
    }

    public ConfigSyntax getRegistry() {
        return this.registry;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ConfigOptions withName(String name) {
        String currentName = this.name;
        // Names are compared with null handling: two nulls or equal strings keep this. For
        // example, withName("a") on a name of "a" returns this.
        return (currentName == name || (currentName != null && name != null && currentName.equals(name))) ? this : new ConfigOptions(this.registry, name, this.enabled, this.includer, this.classLoader);
    }

    public ConfigOptions appendIncluder(Includer includer) {
        // A null includer is passed to BindingErrors.report instead of being stored.
        if (includer != null) {
            Includer includer2 = this.includer;
            // Appending the same instance again is a no-op, so an includer is never chained onto
            // itself.
            if (includer2 == includer) {
                return this;
            }
            if (includer2 != null) {
                // The existing includer decides how to combine through append, and the result
                // replaces it.
                return withIncluder(includer2.append(includer));
            }
            return withIncluder(includer);
        }
        BindingErrors.report("null includer passed to appendIncluder");
        // This is reached only if report returns normally.
        return null;
    }
}
