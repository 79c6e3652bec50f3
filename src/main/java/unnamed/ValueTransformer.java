package unnamed;

import com.typesafe.config.ConfigParseOptions;

/**
 * Turns ConfigParseOptions into a GroupedMap and supplies a settings instance.
 */
public interface ValueTransformer {
   GroupedMap transform(ConfigParseOptions settings);

   ConfigParseOptions createInitial();
}
