package unnamed;

/** An element that a Builder takes in add. */
public interface BuilderElement {
}
