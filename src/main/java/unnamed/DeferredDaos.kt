package unnamed

import com.music.data.database.SongEngagementEntity
import com.music.data.database.TransitionRuleEntity

/**
 * DAOs the music service is given when it starts that reach the database on first use, so the
 * service builds no database until it records a play or looks up a playlist's transition rule.
 */
class DeferredTransitionDao(provider: () -> AudioTransitionDao) : AudioTransitionDao {
    private val dao by lazy(provider)
    override suspend fun getAllRulesSnapshot() = dao.getAllRulesSnapshot()
    override suspend fun replaceAll(rules: List<TransitionRuleEntity>) = dao.replaceAll(rules)
    override fun observeRule(playlistId: String, fromTrackId: String, toTrackId: String) = dao.observeRule(playlistId, fromTrackId, toTrackId)
    override fun observePlaylistDefault(playlistId: String) = dao.observePlaylistDefault(playlistId)
}

class DeferredStatsDao(provider: () -> StatsDao) : StatsDao {
    private val dao by lazy(provider)
    override suspend fun getEngagements() = dao.getEngagements()
    override suspend fun getEngagement(songId: String) = dao.getEngagement(songId)
    override suspend fun upsertEngagement(engagement: SongEngagementEntity) = dao.upsertEngagement(engagement)
}
