package unnamed;

/** The base of AbstractBase; its users call no member of it. */
public abstract class AbstractBaseContainer {
}
