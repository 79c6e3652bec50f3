package unnamed;

/** The listener type that ApiCallback extends; its users call no member of it. */
public interface ApiListener {
}
