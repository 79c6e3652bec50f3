package unnamed

import com.music.data.database.SongEngagementEntity

/**
 * A DAO of PixelPlayDatabase; the members its users call come with them.
 */
interface StatsDao {
    /** How often, how long and how lately each played song was played (song_engagements). */
    suspend fun getEngagements(): List<SongEngagementEntity>

    suspend fun getEngagement(songId: String): SongEngagementEntity?

    /** Stores [engagement] over the row of its song. */
    suspend fun upsertEngagement(engagement: SongEngagementEntity)
}
