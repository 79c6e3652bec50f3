/*
 * Static factory that passes a map and its config to the MapWrappers.MapWrapper constructor.
 */
package unnamed;

import java.util.Map;

public abstract class MapWrapperFactory implements WrapperProvider {

    public static MapWrappers.MapWrapper create(Map map, MapWrapperConfig config) {
        return new MapWrappers.MapWrapper(map, config);
    }

}
