package unnamed;

/**
 * Turns ClassLoaderSettings into a GroupedMap and supplies a settings instance.
 */
public interface ValueTransformer {
   GroupedMap transform(ClassLoaderSettings settings);

   ClassLoaderSettings createInitial();
}
