/*
 * Holds the statistics screen's state as three read-only state flows: the summary for the selected
 * range, a weekly overview and a home overview. Each load runs the repository's summary
 * computation on the IO dispatcher over a song list that is fetched once and then reused. At
 * construction it starts watching the repository's version flow, loads the week range and loads
 * the home overview. Each later version change reloads all three as a background refresh, without
 * the blocking loading state.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.stats.PlaybackStatsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class StatsViewModel(
    private val statsRepository: PlaybackStatsRepository,
    private val musicRepository: SongRepository2
) : ViewModel() {

    /**
     * The defaults start on WEEK with isLoading true, so the screen shows loading until the first
     * load finishes.
     */
    data class StatsUiState(
        val selectedRange: TimeRange = TimeRange.WEEK,
        val isLoading: Boolean = true,
        val isRefreshing: Boolean = false,
        val summary: PlaybackStatsRepository.PlaybackStatsSummary? = null,
        val availableRanges: List<TimeRange> = TimeRange.entries
    )

    private val _uiState = MutableStateFlow(StatsUiState())
    val uiState = _uiState.asStateFlow()

    private val _weeklyOverview = MutableStateFlow<PlaybackStatsRepository.PlaybackStatsSummary?>(null)
    val weeklyOverview = _weeklyOverview.asStateFlow()

    private val _homeOverview = MutableStateFlow<PlaybackStatsRepository.PlaybackStatsSummary?>(null)
    val homeOverview = _homeOverview.asStateFlow()

    /**
     * Volatile because it is read and written inside IO-dispatcher work from several loads that
     * may run at once.
     */
    @Volatile
    private var cachedMusicList: List<Song>? = null

    /**
     * Incremented on each loadStats call, before its coroutine starts; only the newest load may
     * write uiState. Example: MONTH gets 3, then YEAR gets 4; if MONTH finishes last, 3 != 4 and
     * its result is dropped.
     */
    private var loadGeneration = 0

    companion object {
        // 首页 overview 使用的时间范围优先级：本周 > 本月 > 今年 > 所有
        val RANGES = listOf(
            TimeRange.WEEK, TimeRange.MONTH, TimeRange.YEAR, TimeRange.ALL
        )
    }

    init {
        observeLibraryChanges()
        loadStats(TimeRange.WEEK, showLoading = true, updateWeeklyOverview = true)
        loadHomeOverview()
    }

    fun selectRange(range: TimeRange) {
        // Reselecting the current range does nothing once it has loaded, but while a load is
        // pending it starts another.
        if (range == _uiState.value.selectedRange && !_uiState.value.isLoading) return
        loadStats(range = range, showLoading = true, updateWeeklyOverview = range == TimeRange.WEEK)
    }

    private fun loadStats(range: TimeRange, showLoading: Boolean, updateWeeklyOverview: Boolean) {
        val generation = ++loadGeneration
        viewModelScope.launch {
            if (showLoading) {
                _uiState.update {
                    it.copy(
                        selectedRange = range,
                        isLoading = true,
                        isRefreshing = false
                    )
                }
            } else {
                _uiState.update {
                    it.copy(
                        selectedRange = range,
                        isRefreshing = true
                    )
                }
            }

            val result = runCatching {
                withContext(Dispatchers.IO) {
                    val musicList = loadMusicList()
                    statsRepository.computeSummary(
                        range = range,
                        songs = musicList
                    )
                }
            }
            // On failure this is null, and the state update below replaces any earlier summary
            // with null.
            val summary = result.getOrNull()

            // This write does not check the generation, so a superseded week load still updates
            // the weekly overview.
            if (summary != null && updateWeeklyOverview) {
                _weeklyOverview.value = summary
            }

            if (generation == loadGeneration) _uiState.update {
                it.copy(
                    selectedRange = range,
                    isLoading = false,
                    isRefreshing = false,
                    summary = result.getOrNull()
                )
            }

            result.exceptionOrNull()?.let { e ->
                Timber.e(e, "Failed to load stats for range %s", range)
            }
        }
    }

    private suspend fun loadMusicList(): List<Song> {
        // An empty cached list counts as absent and is fetched again on each call; a non-empty one
        // is reused for the life of the view model.
        cachedMusicList?.takeIf { it.isNotEmpty() }?.let { return it }
        return musicRepository.getMusicList().also { cachedMusicList = it }
    }

    fun loadWeeklyOverview() {
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    val musicList = loadMusicList()
                    statsRepository.computeSummary(TimeRange.WEEK, musicList)
                }
            }.onSuccess { weekly ->
                _weeklyOverview.value = weekly
            }.onFailure { e ->
                Timber.e(e, "Failed to load weekly stats overview")
                _weeklyOverview.value = null
            }
        }
    }

    fun loadHomeOverview() {
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    val musicList = loadMusicList()
                    // Returns the first range in RANGES order whose summary has any activity.
                    // Example: with no plays this week but some this month, the MONTH summary is
                    // used. If every range is empty, the result is null.
                    for (range in RANGES) {
                        val summary = statsRepository.computeSummary(range, musicList)
                        if (hasStats(summary)) return@withContext summary
                    }
                    null
                }
            }.onSuccess { overview ->
                _homeOverview.value = overview
            }.onFailure { e ->
                Timber.e(e, "Failed to load home stats overview")
                _homeOverview.value = null
            }
        }
    }

    private fun hasStats(summary: PlaybackStatsRepository.PlaybackStatsSummary): Boolean {
        // A summary counts as having stats if any one of its counters is positive.
        return summary.totalDurationMs > 0
                || summary.totalSessions > 0
                || summary.uniqueSongs > 0
                || summary.activeDays > 0
                || summary.totalPlayCount > 0
    }

    private fun observeLibraryChanges() {
        viewModelScope.launch {
            // The first emission is skipped, leaving the initial loads to init. collectLatest only
            // cancels this block, which only starts coroutines, so loads already started keep
            // running.
            statsRepository.versionFlow.drop(1).collectLatest {
                val selectedRange = _uiState.value.selectedRange
                // showLoading false keeps the current summary visible and sets isRefreshing
                // instead of isLoading.
                loadStats(
                    range = selectedRange,
                    showLoading = false,
                    updateWeeklyOverview = selectedRange == TimeRange.WEEK
                )
                // When WEEK is selected, the loadStats call above already refreshes the weekly
                // overview.
                if (selectedRange != TimeRange.WEEK) {
                    loadWeeklyOverview()
                }
                loadHomeOverview()
            }
        }
    }
}
