package unnamed;

/** The base of BaseStateHolder; its users call no member of it. */
public abstract class StateBase {
}
