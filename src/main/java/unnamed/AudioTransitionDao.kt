package unnamed

import com.music.data.database.TransitionRuleEntity
import kotlinx.coroutines.flow.Flow

/** The transition_rules table. */
interface AudioTransitionDao {
    suspend fun getAllRulesSnapshot(): List<TransitionRuleEntity>

    /** Deletes every rule and inserts [rules], in one transaction. */
    suspend fun replaceAll(rules: List<TransitionRuleEntity>)

    /** The rule for going from [fromTrackId] to [toTrackId] in the playlist, or null. */
    fun observeRule(playlistId: String, fromTrackId: String, toTrackId: String): Flow<TransitionRuleEntity?>

    /** The playlist's default rule (no track ids), or null. */
    fun observePlaylistDefault(playlistId: String): Flow<TransitionRuleEntity?>
}
