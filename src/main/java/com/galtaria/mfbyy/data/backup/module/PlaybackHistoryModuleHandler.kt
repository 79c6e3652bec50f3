package com.galtaria.mfbyy.data.backup.module

import app.data.stats.PlaybackStatsRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtaria.mfbyy.data.backup.model.BackupSection

/** The play events the listening stats are computed from (the playback history file). */
class PlaybackHistoryModuleHandler(
    private val playbackStatsRepository: PlaybackStatsRepository,
    private val gson: Gson
) : BackupModuleHandler {

    override val section: BackupSection = BackupSection.PLAYBACK_HISTORY

    override suspend fun countEntries(): Int = playbackStatsRepository.getNormalizedEvents().size

    override suspend fun export(): String = gson.toJson(playbackStatsRepository.getNormalizedEvents())

    /** The backed-up events take the place of the stored ones (replaceEvents' flag set). */
    override suspend fun restore(payload: String) {
        val type = TypeToken.getParameterized(List::class.java, PlaybackStatsRepository.PlaybackEvent::class.java).type
        val events: List<PlaybackStatsRepository.PlaybackEvent> = gson.fromJson(payload, type)
        playbackStatsRepository.replaceEvents(events, replace = true)
    }

    override suspend fun snapshot(): String = export()

    override suspend fun rollback(snapshot: String) = restore(snapshot)
}
