/*
 * A search screen: each edit to the text field submits the query to a search-history view model
 * and redraws the song, album, artist, playlist and genre sections. A blank field shows the saved
 * query history instead. onViewCreated gets the view model from the application's component,
 * attaches it to the view's lifecycle scope, adds one checkable chip per SearchInput entry and
 * wires the field, the search key and the clear button. Each redraw reads the current value of
 * betterSearchResults or betterSearchHistory rather than the value a flow emitted, and fill
 * rebuilds a section's rows from plain strings. The nested providers hand ViewModelLazy the
 * activity's store, factory and extras, so nowPlaying is the activity's instance.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.ContentType2 as SearchInput
import com.galtaria.mfbyy.presentation.screens.AlbumDetailActivity
import com.galtaria.mfbyy.presentation.screens.ArtistDetailActivity
import com.galtaria.mfbyy.presentation.screens.GenreDetailActivity
import com.galtaria.mfbyy.presentation.screens.PlaylistDetailActivity
import com.google.android.material.chip.Chip
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SearchFragment : BaseFragment() {
    /**
     * Set in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: FragmentSearchBinding
    /**
     * Assigned in onViewCreated rather than injected, so it is usable only after that call and is
     * fetched again for each new view.
     */
    internal lateinit var playerViewModel: SearchHistoryViewModel
    /** The activity's player, as activityViewModels() gives it. */
    private val nowPlaying: PlayerViewModel2 by ViewModelLazy(PlayerViewModel2::class, ActivityStoreSupplier(this), ActivityFactoryProvider(this), ActivityExtrasProvider(null, this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws ClassCastException unless the application implements GeneratedComponentManager
        // and its component is an AppComponent.
        playerViewModel = ((requireActivity().application as GeneratedComponentManager<*>).generatedComponent() as AppComponent).searchHistoryViewModel()
        // attach gets the view lifecycle scope before any other call, and release in onDestroyView
        // closes this pairing for the same view.
        playerViewModel.attach(viewLifecycleOwner.lifecycleScope)
        playerViewModel.loadHistory()
        // Indexed by ordinal, so the array needs at least as many entries as SearchInput has, or
        // the loop throws ArrayIndexOutOfBoundsException.
        val names = resources.getStringArray(R.array.search_filters)
        for (type in SearchInput.entries) {
            // The chip id is ordinal + 1, the same mapping setSelectedFilter uses; for example,
            // the third entry (ordinal 2) gets id 3.
            binding.filterGroup.addView(Chip(requireContext()).apply { id = type.ordinal + 1; text = names[type.ordinal]; isCheckable = true; setOnClickListener { playerViewModel.setFilter(type) } })
        }
        // Fires on every change, including setText from a history tap; a null Editable becomes the
        // empty query.
        binding.searchInput.doAfterTextChanged { runSearch(it?.toString() ?: "") }
        // The search key keeps the query in the history.
        binding.searchInput.setOnEditorActionListener { v, actionId, _ -> if (actionId == EditorInfo.IME_ACTION_SEARCH) playerViewModel.addHistoryItem(v.text.toString()); false }
        binding.clearHistory.setOnClickListener { playerViewModel.clearHistory() }
        // repeatOnLifecycle runs the block each time the view reaches STARTED and cancels it below
        // that state; the outer launch ends with the view.
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { screenLaunchJob(this@SearchFragment) } }
    }

    override fun onDestroyView() {
        playerViewModel.release()
        super.onDestroyView()
    }

    /**
     * ChipGroup.check does not perform a click, so the chip's listener and setFilter are not
     * called here.
     */
    internal fun setSelectedFilter(filter: SearchInput) = binding.filterGroup.check(filter.ordinal + 1)

    private fun runSearch(query: String) {
        // The redraw that follows reads whatever betterSearchResults holds at that moment;
        // observeSets redraws again when the flow emits.
        playerViewModel.submitQuery(query)
        refreshSets()
    }

    // An empty query shows the history; otherwise the results, by kind, or the empty state.
    private fun refreshSets() {
        // isNullOrBlank treats a spaces-only query as blank, so it shows history and no results.
        val blank = binding.searchInput.text.isNullOrBlank()
        val items = if (blank) emptyList() else playerViewModel.betterSearchResults.value
        val songs = items.filterIsInstance<ListItem.SongItem>().map { it.song }
        val albums = items.filterIsInstance<ListItem.AlbumItem>().map { it.album }
        val artists = items.filterIsInstance<ListItem.ArtistItem>().map { it.artist }
        val playlists = items.filterIsInstance<ListItem.PlaylistItem>().map { it.playlist }
        // A found song plays the found songs from it; an album, artist or playlist opens its page.
        fill(binding.songsSection, binding.songsContainer, songs.map { "${it.title} · ${it.artist}" }) { nowPlaying.playSong(songs, songs[it], "search") }
        fill(binding.albumsSection, binding.albumsContainer, albums.map { it.title }) { startActivity(AlbumDetailActivity.createIntent(requireContext(), albums[it].id)) }
        fill(binding.artistsSection, binding.artistsContainer, artists.map { it.name }) { startActivity(ArtistDetailActivity.createIntent(requireContext(), artists[it].id)) }
        fill(binding.playlistsSection, binding.playlistsContainer, playlists.map { it.name }) { startActivity(PlaylistDetailActivity.createIntent(requireContext(), playlists[it].id)) }
        // Genres are filled after the other sections from a fresh read of the results.
        loadItems()
        binding.historySection.visibility = if (blank) View.VISIBLE else View.GONE
        // Shown only for a non-blank query with zero results of any kind.
        binding.emptyState.visibility = if (!blank && items.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Lists [rows] in [section]; a tapped row gives [onClick] its index. */
    private fun fill(section: LinearLayout, container: LinearLayout, rows: List<String>, onClick: ((Int) -> Unit)? = null) {
        // Clearing first keeps repeated refreshes from stacking rows.
        container.removeAllViews()
        // Each listener captures its own index; the 24 passed to setPadding is in pixels, and rows
        // get no click listener when onClick is null.
        rows.forEachIndexed { index, row -> container.addView(TextView(requireContext()).apply { text = row; setPadding(0, 24, 0, 24); onClick?.let { c -> setOnClickListener { c(index) } } }) }
        // A section with no rows is hidden, though refreshSets and refreshHistory then set
        // historySection's visibility again themselves.
        section.visibility = if (rows.isEmpty()) View.GONE else View.VISIBLE
    }

    // A history entry fills the field (which searches it); a long press deletes it.
    private fun refreshHistory() {
        // Throws ClassCastException if the history holds anything other than SearchHistoryItem.
        val queries = playerViewModel.betterSearchHistory.value.map { (it as SearchHistoryItem).query }
        // setText fires doAfterTextChanged, which runs the search for that query.
        fill(binding.historySection, binding.historyContainer, queries) { binding.searchInput.setText(queries[it]) }
        // Runs after fill so the rows exist; deletion goes by the row's text, meaning by query
        // string.
        for (i in 0 until binding.historyContainer.childCount) binding.historyContainer.getChildAt(i).setOnLongClickListener { playerViewModel.deleteHistoryItem((it as TextView).text.toString()); true }
        // Overrides fill's choice: a blank field shows the section even when the history is empty,
        // and text in the field hides it.
        binding.historySection.visibility = if (binding.searchInput.text.isNullOrBlank()) View.VISIBLE else View.GONE
    }

    // Re-runs the current query whenever the input changes and the search field holds text
    private class FlagCollectorInput(private val searchFragment: SearchFragment) : FlowCollector<SearchInput> {
        /**
         * The emitted filter is ignored; only the current text is resubmitted.
         */
        override suspend fun emit(value: SearchInput) {
            val text = searchFragment.binding.searchInput.text
            // Unlike refreshSets, this test lets spaces-only text through and searches it.
            if (text != null && text.isNotEmpty()) {
                val fragment = searchFragment
                fragment.runSearch(text.toString())
            }
        }
    }

    // Re-runs the current query whenever the flag changes and the search field holds text
    private class FlagCollector(private val searchFragment: SearchFragment) : FlowCollector<Boolean> {
        private suspend fun handleFlag(flag: Boolean) {
            val text = searchFragment.binding.searchInput.text
            if (text != null && text.isNotEmpty()) {
                val fragment = searchFragment
                fragment.runSearch(text.toString())
            }
        }

        /**
         * The flag value passes to handleFlag, which ignores it.
         */
        override suspend fun emit(value: Boolean) = handleFlag(value)
    }

    /**
     * Returns the given function's extras when it is present and returns non-null, otherwise the
     * activity's defaults; nowPlaying passes null, so it gets the defaults.
     */
    class ActivityExtrasProvider(private val function: (() -> CreationExtras)?, private val f: Fragment) : Function0<CreationExtras> {
        override fun invoke(): CreationExtras {
            val extras = function?.invoke()
            return extras ?: f.requireActivity().defaultViewModelCreationExtras
        }
    }

    class ActivityFactoryProvider(private val f: Fragment) : Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            // The activity's factory creates the view model when the activity's store has none
            // yet.
            return f.requireActivity().defaultViewModelProviderFactory
        }
    }

    /**
     * Same lookup as ActivityExtrasProvider: the given extras if present, else the activity's
     * defaults.
     */
    class FragmentExtrasProvider(private val obj: (() -> CreationExtras)?, private val f: Fragment) : Function0<CreationExtras> {
        override fun invoke(): CreationExtras {
            val invoke = obj?.invoke()
            return invoke ?: f.requireActivity().defaultViewModelCreationExtras
        }
    }

    /**
     * Same as ActivityFactoryProvider.
     */
    class FragmentFactoryProvider(private val f: Fragment) : Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            return f.requireActivity().defaultViewModelProviderFactory
        }
    }

    /**
     * Using the activity's store keeps the view model alive past this fragment and shares it with
     * other fragments of that activity.
     */
    class ActivityStoreSupplier(private val f: Fragment) : Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            return f.requireActivity().viewModelStore
        }
    }

    /**
     * Same lookup as ActivityStoreSupplier.
     */
    class ActivityStoreGetter(private val f: Fragment) : Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            return f.requireActivity().viewModelStore
        }
    }

    /**
     * Same lookup as ActivityStoreSupplier.
     */
    class ActivityStoreProvider(private val f: Fragment) : Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            return f.requireActivity().viewModelStore
        }
    }

    /**
     * Same lookup as ActivityExtrasProvider.
     */
    class ViewModelExtrasProvider(private val p: (() -> CreationExtras)?, private val f: Fragment) : Function0<CreationExtras> {
        override fun invoke(): CreationExtras {
            val invoke = p?.invoke()
            return invoke ?: f.requireActivity().defaultViewModelCreationExtras
        }
    }

    // The genres are those of the songs found (a search has no genre kind of its own); a tap opens the genre.
    private fun loadItems() {
        // Null genres are dropped and duplicates removed in first-seen order; songs with genres
        // Rock, null, Rock and Jazz give [Rock, Jazz].
        val genres = playerViewModel.betterSearchResults.value.filterIsInstance<ListItem.SongItem>().mapNotNull { it.song.genre }.distinct()
        fill(binding.genreSection, binding.genreContainer, if (binding.searchInput.text.isNullOrBlank()) emptyList() else genres) {
            // The index matches the rows because only the non-blank case lists genres, and it uses
            // this same list.
            startActivity(GenreDetailActivity.createIntent(requireContext(), genres[it]))
        }
    }

    /**
     * Suspends for as long as collection runs, so the caller needs a coroutine that is cancelled
     * with the view.
     */
    internal suspend fun observeSets() {
        SearchStateCollector(playerViewModel.betterSearchResults).collect(object : FlowCollector<SongResults> {
            override suspend fun emit(value: SongResults) {
                // The emitted list is read again from the view model by the refresh.
                refreshSets()
            }
        })
    }

    internal suspend fun observeAltSets() {
        playerViewModel.betterSearchHistory.collect(object : FlowCollector<SongResults> {
            override suspend fun emit(value: SongResults) {
                // The emitted history is ignored; refreshHistory reads the current value again.
                refreshHistory()
            }
        })
    }

    internal suspend fun observeInput() {
        // Each filter change goes to FlagCollectorInput, which resubmits the field's text.
        playerViewModel.betterSearchFilter.collect(FlagCollectorInput(this))
    }
}
