package unnamed;

import com.typesafe.config.Config;
import java.util.Map;

/**
 * A Map that also exposes its entries and values and a withKeys selection.
 */
public interface GroupedMap extends PersistentContainer, Map {
    Config getEntries();

    Map getValues();

    GroupedMap withKeys(KeySelection keys);
}
