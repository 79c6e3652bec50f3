/*
 * Passes a search request pair through unchanged after suspending for 220 milliseconds, so each
 * caller receives it late.
 */
package unnamed

import kotlinx.coroutines.delay

class DelayedRequestLambda :
    suspend (Pair<String, PlayerViewModel.SearchType>) -> Pair<String, PlayerViewModel.SearchType> {
    override suspend fun invoke(request: Pair<String, PlayerViewModel.SearchType>): Pair<String, PlayerViewModel.SearchType> {
        delay(220)
        return request
    }
}
