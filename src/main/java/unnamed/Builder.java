package unnamed;

/** Minimal builder interface. */
public interface Builder {
    /**
     * Returns a Builder, so add calls can be chained before build.
     */
    Builder add(BuilderElement element);

    BuildResult build();
}
