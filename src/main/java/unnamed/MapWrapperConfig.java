package unnamed;

/** The settings a MapWrappers.MapWrapper keeps beside its map. */
public interface MapWrapperConfig {
}
