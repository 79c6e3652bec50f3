package unnamed;

/**
 * Joins both parent contracts and adds a single resource getter.
 */
public interface ResourceProvider extends wB3BDTwug, BYJrQd7o43 {
    lbxkhw8tDfo getResource();
}
