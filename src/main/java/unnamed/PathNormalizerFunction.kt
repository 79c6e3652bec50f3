package unnamed

/**
 * Function reference for path normalization.
 */
class PathNormalizerFunction(
    private val receiver: MediaRepositoryImpl,
) : (String) -> String {
    /**
     * Lets normalizePath be passed where a (String) -> String is expected.
     */
    override fun invoke(p1: String): String {
        return receiver.normalizePath(p1)
    }
}
