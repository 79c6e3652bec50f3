package unnamed;

import java.util.Map;

public final class MapWrappers {
    /** A map together with the config it is read with. */
    public static final class MapWrapper {
        public final Map map;
        public final MapWrapperConfig config;

        public MapWrapper(Map map, MapWrapperConfig config) {
            this.map = map;
            this.config = config;
        }
    }
}
