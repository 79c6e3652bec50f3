package com.galtaria.mfbyy.data

import com.galtaria.mfbyy.data.model.Song
import com.music.data.database.SongEngagementEntity
import unnamed.StatsDao
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * Builds the daily and recent mixes from how often and how lately each song was played, as the
 * song_engagements table keeps it. The daily mix changes once a day: its random part is drawn
 * with the day as seed.
 */
class DailyMixManager(private val statsDao: StatsDao) {
    /** A song's place by engagement; a higher rank was played more. */
    data class Ranking(val rank: Int)

    /**
     * Up to [MIX_SIZE] songs: the most engaged half first (plays, a favourite counting
     * [FAVORITE_BONUS] plays more), the rest drawn from the other songs, all in the day's order.
     */
    suspend fun buildDailyMix(allSongs: List<Song>, favorites: Set<String>): List<Song> {
        val plays = statsDao.getEngagements().associateBy { it.songId }
        fun score(song: Song) = (plays[song.id]?.playCount ?: 0) + if (song.id in favorites) FAVORITE_BONUS else 0
        val random = Random(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()))
        val top = allSongs.filter { score(it) > 0 }.sortedByDescending { score(it) }.take(MIX_SIZE / 2)
        val rest = (allSongs - top.toSet()).shuffled(random).take(MIX_SIZE - top.size)
        return (top + rest).shuffled(random)
    }

    /** Up to [MIX_SIZE] songs by when they were last played, the latest first; favourites fill in when few were played. */
    suspend fun buildRecentMix(allSongs: List<Song>, favorites: Set<String>): List<Song> {
        val plays = statsDao.getEngagements().associateBy { it.songId }
        val played = allSongs.filter { it.id in plays }.sortedByDescending { plays.getValue(it.id).lastPlayedTimestamp }
        return (played + allSongs.filter { it.id in favorites && it.id !in plays }).take(MIX_SIZE)
    }

    /** Counts one play of [playedMs] that ended at [endedAtMs]. */
    suspend fun updateDailyMix(songId: String, playedMs: Long, endedAtMs: Long) {
        val old = statsDao.getEngagement(songId) ?: SongEngagementEntity(songId)
        statsDao.upsertEngagement(
            old.copy(
                playCount = old.playCount + 1,
                totalPlayDurationMs = old.totalPlayDurationMs + playedMs,
                lastPlayedTimestamp = maxOf(old.lastPlayedTimestamp, endedAtMs)
            )
        )
    }

    private companion object {
        const val MIX_SIZE = 30
        const val FAVORITE_BONUS = 3
    }
}
