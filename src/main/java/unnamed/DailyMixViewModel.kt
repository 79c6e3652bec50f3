/*
 * Keeps two song lists, a daily mix and a recent list, as state flows that the UI can observe.
 * loadSongs first fills each list from saved ids and cached songs. refreshMixes then rebuilds both
 * lists from all songs and the current favorites, and saves their ids for the next restore. bind
 * must come first, because every launch goes through the nullable scope. checkDailyRefresh
 * rebuilds only on a new day, forceRefresh rebuilds every time, and release stops the running
 * rebuild.
 */
package unnamed

import com.galtaria.mfbyy.data.DailyMixManager
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DailyMixViewModel(
  private val dailyMixManager: DailyMixManager,
  private val repository: CacheSettings,
  private val source: SongRepository2
) {
  private val mixData = MutableStateFlow<List<Song>>(emptyList())
  val mixLiveData = mixData.asStateFlow()

  private val songsData = MutableStateFlow<List<Song>>(emptyList())
  val songsLiveData = songsData.asStateFlow()

  /**
   * Stays null until bind and again after release, so calls made then launch nothing.
   */
  private var scope: CoroutineScope? = null
  /**
   * Holds only the latest rebuild, so a new refresh can cancel an older one.
   */
  private var refreshJob: Job? = null

  fun bind(scope: CoroutineScope) {
    this.scope = scope
  }

  fun loadSongs() {
    scope?.launch {
      val mixIds = repository.mixSongIds().first()
      // Skips the restore when the list already holds songs, for example from a refresh.
      if (mixIds.isNotEmpty() && mixData.value.isEmpty()) {
        val cached = withContext(Dispatchers.IO) {
          source.songsByIds(mixIds).first()
        }
        if (cached.isNotEmpty()) {
          // Restore the saved order of the ids
          val byId = cached.associateBy { it.id }
          // Ids [b, a, c] with cached songs a and b give [b, a]; ids with no cached song are
          // dropped.
          val ordered = mixIds.mapNotNull { id -> byId[id] }
          // Writes only while the list still equals the empty list, so a refresh that finished
          // first is not overwritten.
          mixData.compareAndSet(emptyList(), ordered)
        }
      }
    }

    scope?.launch {
      val songIds = repository.recentSongIds().first()
      if (songIds.isNotEmpty() && songsData.value.isEmpty()) {
        val cached = withContext(Dispatchers.IO) {
          source.songsByIds(songIds).first()
        }
        if (cached.isNotEmpty()) {
          // Restore the saved order of the ids
          val byId = cached.associateBy { it.id }
          val ordered = songIds.mapNotNull { id -> byId[id] }
          songsData.compareAndSet(emptyList(), ordered)
        }
      }
    }
  }

  fun refreshMixes(favoriteIds: kotlinx.coroutines.flow.Flow<Set<String>>) {
    refreshJob?.cancel()
    refreshJob = scope?.launch(Dispatchers.IO) {
      val allSongs = source.allSongs()
      // With no songs, only the recent list is cleared and nothing is saved.
      if (allSongs.isEmpty()) {
        songsData.value = emptyList()
        return@launch
      }

      val currentFavorites = favoriteIds.first()
      val newMix = dailyMixManager.buildDailyMix(allSongs, currentFavorites)
      mixData.value = newMix

      // Saved ids let loadSongs restore this mix in the same order.
      repository.saveMixIds(newMix.map { it.id })

      val recentSongsList = dailyMixManager.buildRecentMix(allSongs, currentFavorites)
      songsData.value = recentSongsList

      repository.saveRecentIds(recentSongsList.map { it.id })
    }
  }

  fun checkDailyRefresh(favoriteIds: kotlinx.coroutines.flow.Flow<Set<String>>) {
    scope?.launch {
      val lastTime = repository.lastRefreshTime().first()
      // Refresh only when the day of the year has changed since the last refresh
      val today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR)
      val lastDay = java.util.Calendar.getInstance()
        .apply { timeInMillis = lastTime }
        .get(java.util.Calendar.DAY_OF_YEAR)

      if (today != lastDay) {
        // refreshMixes returns as soon as its job is launched, so the time is saved before the
        // rebuild finishes.
        refreshMixes(favoriteIds)
        repository.saveRefreshTime(System.currentTimeMillis())
      }
    }
  }

  fun forceRefresh(favoriteIds: kotlinx.coroutines.flow.Flow<Set<String>>) {
    scope?.launch {
      refreshMixes(favoriteIds)
      repository.saveRefreshTime(System.currentTimeMillis())
    }
  }

  fun release() {
    refreshJob?.cancel()
    scope = null
  }
}
