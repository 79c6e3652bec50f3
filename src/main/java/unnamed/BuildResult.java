package unnamed;

/** What a Builder's build returns. */
public interface BuildResult {
}
