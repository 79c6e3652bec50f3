/*
 * A Typesafe ConfigValue that is also a Map; withKeys takes a ConfigMergeable and returns another
 * GroupedMap.
 */
package unnamed;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigMergeable;
import com.typesafe.config.ConfigValue;
import java.util.Map;

public interface GroupedMap extends ConfigValue, Map {
    Config getEntries();

    Map getValues();

    GroupedMap withKeys(ConfigMergeable keys);
}
