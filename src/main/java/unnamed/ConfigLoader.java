/*
 * Loads Typesafe Config objects from files, URLs and classpath resources. The resource path parses
 * the resource, then layers it over reference defaults and under system properties, before
 * resolving substitutions once. When the config.override_with_env_vars property is true,
 * environment overrides also sit above system properties. A class loader is settled first, so
 * parsing and reference lookup share it.
 */
package unnamed;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigException;
import com.typesafe.config.ConfigParseOptions;
import com.typesafe.config.ConfigResolveOptions;
import com.typesafe.config.impl.ConfigImpl;
import com.typesafe.config.impl.Parseable;
import java.io.File;
import java.net.URL;

public abstract class ConfigLoader {

    /**
     * Returns the thread's context class loader. If it is unset, this throws
     * ConfigException.BugOrBroken, its message ending in the operation name.
     */
    public static ClassLoader getContextClassLoader2(String operation) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            return loader;
        }
        throw new ConfigException.BugOrBroken("Context class loader is not set for the current thread; if Thread.currentThread().getContextClassLoader() returns null, you must pass a ClassLoader explicitly to ConfigFactory." + operation);
    }

    public static Config systemConfig() {
        return ConfigImpl.systemPropertiesAsConfig();
    }

    public static Config defaultOverrides() {
        return ConfigImpl.envVariablesOverridesAsConfig();
    }

    /**
     * Leaves substitutions unresolved, so the caller must resolve the result before reading values
     * that contain them.
     */
    public static Config parseFileUnresolved(File file, ConfigParseOptions loadOptions) {
        return ConfigImpl.parseFileAnySyntax(file, loadOptions).toConfig();
    }

    /**
     * Substitutions resolve only against this file's own contents, since no system-property or
     * reference fallback is merged in first.
     */
    public static Config parseAndResolveFile(File file, ConfigParseOptions loadOptions) {
        return Parseable.newFile(file, loadOptions).parse().toConfig().resolve();
    }

    public static Boolean envOverrideEnabled() {
        // Missing property gives null, which parseBoolean turns into false, as it does for any
        // text other than "true" in any case.
        return Boolean.parseBoolean(System.getProperties().getProperty("config.override_with_env_vars"));
    }

    public static Config defaultApplication() {
        if (envOverrideEnabled()) {
            // withFallback keeps the receiver's values first, so an environment override beats a
            // system property with the same key.
            return defaultOverrides().withFallback(systemConfig());
        } else {
            return systemConfig();
        }
    }

    public static Config loadUrl(URL url, ConfigParseOptions options) {
        return Parseable.newURL(url, options).parse().toConfig();
    }

    /**
     * Only fills in a loader when none is set, and throws BugOrBroken if the thread's context
     * loader is also null. str names the operation for that message.
     */
    public static ConfigParseOptions ensureClassLoader(ConfigParseOptions options, String str) {
        if (options.getClassLoader() == null) {
            return options.setClassLoader(getContextClassLoader2(str));
        }
        return options;
    }

    /**
     * The class loader is not consulted, so this returns the same as defaultApplication.
     */
    public static Config defaultApplicationWith(ClassLoader classLoader) {
        return defaultApplication();
    }

    public static Config resolveWithLoader(ClassLoader classLoader, Config config2, ConfigResolveOptions opts) {
        // Precedence from high to low is system and environment settings, then config2, then the
        // loader's reference config. Example: a key set both as a system property and in config2
        // takes the system property's value. Resolving after the merge lets substitutions in
        // config2 refer to keys from any layer.
        return ((defaultApplicationWith(classLoader).withFallback(config2)).withFallback(ConfigImpl.defaultReference(classLoader))).resolve(opts);
    }

    public static Config loadResourceWith(String str, ConfigParseOptions options, ConfigResolveOptions opts) {
        // Must run before parsing, so the resource lookup and the reference defaults in
        // resolveWithLoader both use this same loader.
        ConfigParseOptions withLoader = ensureClassLoader(options, "load");
        Config resource = parseResource(str, withLoader);
        return resolveWithLoader(withLoader.getClassLoader(), resource, opts);
    }

    public static Config parseResource(String str, ConfigParseOptions options) {
        return ConfigImpl.parseResourcesAnySyntax(str, options).toConfig();
    }

    /**
     * Uses default parse options and gets no system-property or reference layering, unlike
     * loadResource.
     */
    public static Config loadFile(File file2) {
        return parseAndResolveFile(file2, ConfigParseOptions.defaults());
    }

    public static Config loadResource(String str) {
        return loadResourceWith(str, ConfigParseOptions.defaults(), ConfigResolveOptions.defaults());
    }
}
