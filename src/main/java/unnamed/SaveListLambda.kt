/*
 * Suspending coroutine body that saves its captured list through repository.settingsRepository
 * when invoked.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SaveListLambda(private val repository: MediaRepositoryImpl, private val list: List<Any?>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.settingsRepository.saveList(list)
    }
}
