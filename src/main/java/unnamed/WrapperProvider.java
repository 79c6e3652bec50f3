package unnamed;

/** The type MapWrapperFactory implements; its users call no member of it. */
public interface WrapperProvider {
}
