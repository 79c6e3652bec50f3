package unnamed;

/** The type ValueHolder implements; its users call no member of it. */
public interface ValueSource {
}
