package unnamed;

import com.typesafe.config.Config;
import java.io.File;
import java.net.URL;

public abstract class ConfigLoader {

    /**
     * Returns the thread's context class loader. If it is unset, this calls ExceptionThrower.warn
     * with the operation name and returns null if that call returns.
     */
    public static ClassLoader getContextClassLoader2(String operation) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            return loader;
        }
        ExceptionThrower.warn("Context class loader is not set for the current thread; if Thread.currentThread().getContextClassLoader() returns null, you must pass a ClassLoader explicitly to ConfigFactory.",operation);
        return null;
    }

    public static Config systemConfig() {
        return ConfigCore.systemConfig();
    }

    public static Config defaultOverrides() {
        return ConfigCore.overrides();
    }

    public static Config parseFileUnresolved(File file, LoadOptions loadOptions) {
        return ConfigCore.parseFile(file, loadOptions).toConfig();
    }

    public static Config parseAndResolveFile(File file, LoadOptions loadOptions) {
        return ConfigParser.parseFile(file, loadOptions).parse().toConfig();
    }

    /**
     * A missing property parses as false. Only "true", in any letter case, enables env overrides.
     */
    public static Boolean envOverrideEnabled() {
        return Boolean.parseBoolean(System.getProperties().getProperty("config.override_with_env_vars"));
    }

    public static Config defaultApplication() {
        // When overrides are on, override values win and system config fills the gaps.
        if (envOverrideEnabled()) {
            return defaultOverrides().withFallback(systemConfig());
        } else {
            return systemConfig();
        }
    }

    public static Config loadUrl(URL url, LoadOptions options) {
        return ConfigParser.parseUrl(url, options).parse().toConfig();
    }

    /**
     * A loader the caller supplied is kept. The context loader is only filled in when none is set.
     */
    public static LoadOptions ensureClassLoader(LoadOptions options, String str) {
        if (options.getClassLoader() == null) {
            return options.withClassLoader(getContextClassLoader2(str));
        }
        return options;
    }

    public static Config defaultApplicationWith(ClassLoader classLoader) {
        return defaultApplication();
    }

    public static Config resolveWithLoader(ClassLoader classLoader, Config config2, ParseOptions opts) {
        // Lookup order, highest first: application config, then the given config, then
        // class-loader config. Resolve runs once, after all layers are merged.
        return ((defaultApplicationWith(classLoader).withFallback(config2)).withFallback(ConfigCore.fromClassLoader(classLoader))).resolve(opts);
    }

    public static Config loadResourceWith(String str, LoadOptions options, ParseOptions opts) {
        // The loader is settled before parsing, so the same one serves both the resource parse and
        // the class-loader fallback layer.
        LoadOptions withLoader = ensureClassLoader(options, "load");
        Config resource = parseResource(str, withLoader);
        return resolveWithLoader(withLoader.getClassLoader(), resource, opts);
    }

    public static Config parseResource(String str, LoadOptions options) {
        return ConfigCore.parseResource(str, options).toConfig();
    }

    public static Config loadFile(File file2) {
        return parseAndResolveFile(file2, LoadOptions.createDefault());
    }

    public static Config loadResource(String str) {
        return loadResourceWith(str, LoadOptions.createDefault(), ParseOptions.defaults());
    }
}
