package com.galtaria.mfbyy.data.backup.module

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.music.data.database.SongEngagementEntity
import unnamed.StatsDao

/** Each played song's play count, listening time and last play (song_engagements). */
class EngagementStatsModuleHandler(
    private val statsDao: StatsDao,
    private val gson: Gson
) : BackupModuleHandler {

    override val section: BackupSection = BackupSection.ENGAGEMENT_STATS

    override suspend fun countEntries(): Int = statsDao.getEngagements().size

    override suspend fun export(): String = gson.toJson(statsDao.getEngagements())

    /** Each backed-up song's row is written over the current one; other songs' rows stay. */
    override suspend fun restore(payload: String) {
        val type = TypeToken.getParameterized(List::class.java, SongEngagementEntity::class.java).type
        val entities: List<SongEngagementEntity> = gson.fromJson(payload, type)
        entities.forEach { statsDao.upsertEngagement(it) }
    }

    override suspend fun snapshot(): String = export()

    override suspend fun rollback(snapshot: String) = restore(snapshot)
}
