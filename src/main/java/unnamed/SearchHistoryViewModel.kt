/*
 * Runs a debounced, filtered search and keeps a stored search history, exposing results, the
 * active filter and history as state flows. attach must be called with a scope first: it starts
 * the single collector that turns requests into results, and every history method returns without
 * doing anything while no scope is set. submitQuery stamps each query with a rising id and emits
 * it; the collector waits for 300 ms of quiet, drops older work through collectLatest, and
 * publishes results only if the id is still the latest. History edits run repository calls on the
 * IO dispatcher, then reload or clear the history flow.
 */
package unnamed

import unnamed.AppLogger as ErrorReporter
import com.galtaria.mfbyy.data.model.ContentType2 as ContentType
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

class SearchHistoryViewModel(private val repository: MusicRepository) {

    companion object {
        private const val MAX_SUGGESTIONS = 15
    }

    private val _searchResults = MutableStateFlow<SongResults>(SongResultsFactory.empty())
    val betterSearchResults: kotlinx.coroutines.flow.StateFlow<SongResults> =
        _searchResults.asStateFlow()

    private val _searchFilter = MutableStateFlow(ContentType.ALL)
    val betterSearchFilter: kotlinx.coroutines.flow.StateFlow<ContentType> = _searchFilter.asStateFlow()

    private val _history = MutableStateFlow<SongResults>(SongResultsFactory.empty())
    val betterSearchHistory: kotlinx.coroutines.flow.StateFlow<SongResults> = _history.asStateFlow()

    private data class SearchRequest(val query: String, val requestId: Long)

    /**
     * With one buffer slot and DROP_OLDEST, tryEmit never suspends or fails; if the collector
     * falls behind, only the newest request is kept and older ones are discarded.
     */
    private val _searchRequests =
        MutableSharedFlow<SearchRequest>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var searchJob: Job? = null
    /**
     * Raised once on every submitQuery call, so its current value marks the only request whose
     * results or errors may reach state.
     */
    private val requestCounter = AtomicLong(0)
    private var scope: CoroutineScope? = null

    fun attach(scope: CoroutineScope) {
        this.scope = scope
        startSearchJob()

    }

    /**
     * Only the search collector is cancelled here; history coroutines already launched keep
     * running unless the caller's scope itself is cancelled.
     */
    fun release() {
        searchJob?.cancel()
        scope = null
    }

    private fun startSearchJob() {
        // Calling attach again cancels the earlier collector, so only one consumes requests at a
        // time.
        searchJob?.cancel()
        searchJob = scope?.launch {
            _searchRequests
                .debounce(300)
                .collectLatest { request ->
                    val query = request.query

                    // A blank request stops here so no repository search runs for it.
                    if (StringUtils.isBlank(query)) {
                        if (_searchResults.value.isNotEmpty()) {
                            _searchResults.value = SongResultsFactory.empty()
                        }
                        return@collectLatest
                    }

                    try {
                        val currentFilter = _searchFilter.value
                        val flow = repository.search(query, currentFilter)
                        // The repository flow may emit several lists, and each is sorted by kind
                        // and published; sortedBy is stable, so [Artist A, Song B, Album C]
                        // becomes [Song B, Album C, Artist A].
                        flow.collect { items ->
                            val sortedItems = items.sortedBy { item ->
                                when (item) {
                                    is ListItem.SongItem -> 0
                                    is ListItem.AlbumItem -> 1
                                    is ListItem.ArtistItem -> 2
                                    is ListItem.PlaylistItem -> 3
                                }
                            }

                            // Results of an outdated request are dropped
                            if (request.requestId != requestCounter.get()) {
                                return@collect
                            }

                            val newState = SongResultsFactory.toPlayerState(sortedItems)
                            if (_searchResults.value != newState) {
                                _searchResults.value = newState
                            }
                        }
                    } catch (e: CancellationException) {
                        // Cancellation is not reported as a search error
                    } catch (e: Exception) {
                        // Errors from an outdated request are ignored; only the current request
                        // logs and clears results.
                        if (request.requestId == requestCounter.get()) {
                            ErrorReporter.logger.logError(e, "Error performing search for query: $query")
                            _searchResults.value = SongResultsFactory.empty()
                        }
                    }
                }
        }
    }

    /**
     * Replaces the history with up to limit entries (15 by default); on failure the error is
     * logged and the previous history stays.
     */
    fun loadHistory(limit: Int = MAX_SUGGESTIONS) {
        val currentScope = scope ?: return
        currentScope.launch {
            try {
                val history = withContext(DispatcherProvider.io()) {
                    repository.fetchHistory(limit)
                }
                _history.value = SongResultsFactory.toPlayerState(history)
            } catch (e: Exception) {
                ErrorReporter.logger.logError(e, "Error loading search history")
            }
        }
    }

    fun addHistoryItem(query: String) {
        val currentScope = scope ?: return
        currentScope.launch {
            // Blank queries are never stored.
            if (StringUtils.isBlank(query)) return@launch
            try {
                withContext(DispatcherProvider.io()) {
                    repository.insertHistoryItem(query)
                }
                // loadHistory launches its own coroutine, so the refresh starts after the insert
                // but is not awaited here.
                loadHistory()
            } catch (e: Exception) {
                ErrorReporter.logger.logError(e, "Error adding search history item")
            }
        }
    }

    fun submitQuery(query: String) {
        // Every call, blank or not, takes a new id, which at once makes any in-flight request
        // outdated.
        val trimmedQuery = StringUtils.trim(query).toString()
        val id = requestCounter.incrementAndGet()

        // Clearing here, without waiting for the 300 ms debounce, hides stale results as soon as
        // the input is emptied.
        if (StringUtils.isBlank(trimmedQuery)) {
            if (_searchResults.value.isNotEmpty()) {
                _searchResults.value = SongResultsFactory.empty()
            }
        }

        _searchRequests.tryEmit(SearchRequest(trimmedQuery, id))
    }

    /**
     * Only later searches use the new filter; the current query is not re-run.
     */
    fun setFilter(contentType: ContentType) {
        _searchFilter.value = contentType
    }

    fun deleteHistoryItem(query: String) {
        val currentScope = scope ?: return
        currentScope.launch {
            try {
                withContext(DispatcherProvider.io()) {
                    repository.deleteHistoryItem(query)
                }
                // The refresh uses the default limit of 15.
                loadHistory()
            } catch (e: Exception) {
                ErrorReporter.logger.logError(e, "Error deleting search history item")
            }
        }
    }

    fun clearHistory() {
        val currentScope = scope ?: return
        currentScope.launch {
            try {
                withContext(DispatcherProvider.io()) {
                    repository.clearHistory()
                }
                // History is emptied locally rather than reloaded, since the repository was just
                // cleared.
                _history.value = SongResultsFactory.empty()
            } catch (e: Exception) {
                ErrorReporter.logger.logError(e, "Error clearing search history")
            }
        }
    }
}
