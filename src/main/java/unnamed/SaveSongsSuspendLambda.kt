/*
 * Serializes the given song list to a JSON string with the default Json configuration and hands it
 * to the view model's cacheSettings for saving.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class SaveSongsSuspendLambda(
    private val songs: List<Song>,
    private val viewModel: PlayerViewModel2,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val jsonStr = Json.encodeToString(songs)
        viewModel.cacheSettings.saveSongs(jsonStr)
        return Unit
    }
}
