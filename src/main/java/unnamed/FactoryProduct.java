package unnamed;

/** What a NamedFactory creates. */
public interface FactoryProduct {
}
