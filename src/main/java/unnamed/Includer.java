package unnamed;

public interface Includer {
    /**
     * ConfigOptions.appendIncluder calls this on the existing includer, passing the new one.
     */
    Includer append(Includer other);

    GroupedMap resolve(ResolveRequest request, String path);
}
