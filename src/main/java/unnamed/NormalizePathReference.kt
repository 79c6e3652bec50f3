/*
 * Exposes the repository's path normalization as a plain (String) -> String function value.
 */
package unnamed

internal class NormalizePathReference(private val repository: MediaRepositoryImpl) :
    (String) -> String {
    override fun invoke(id: String): String = repository.normalizePath(id)
}
