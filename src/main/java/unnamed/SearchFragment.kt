package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.flow.FlowCollector

class SearchFragment {
    // Re-runs the current query whenever the input changes and the search field holds text
    private class FlagCollectorInput(private val searchFragment: SearchFragment) : FlowCollector<SearchInput> {
        override suspend fun emit(value: SearchInput) {
            val text = getBinding(searchFragment).searchInput.text
            // A null or unfilled field skips the search, so an empty box never starts one.
            if (text != null && text.isNotEmpty()) {
                val fragment = searchFragment
                // The query comes from the view model's search state, not from the field; the
                // field only decides whether a search runs.
                runSearch(fragment, getPlayerViewModel(fragment).getSearchState().value.getQuery())
            }
        }
    }

    // Re-runs the current query whenever the flag changes and the search field holds text
    private class FlagCollector(private val searchFragment: SearchFragment) : FlowCollector<Boolean> {
        private suspend fun handleFlag(flag: Boolean) {
            val text = getBinding(searchFragment).searchInput.text
            if (text != null && text.isNotEmpty()) {
                val fragment = searchFragment
                runSearch(fragment, getPlayerViewModel(fragment).getSearchState().value.getQuery())
            }
        }

        /**
         * The flag's value is ignored; every emission re-runs the search the same way.
         */
        override suspend fun emit(value: Boolean) = handleFlag(value)
    }

    class ActivityExtrasProvider(private val function: (() -> CreationExtras)?, private val f: Fragment) : Function0<CreationExtras> {
        override fun invoke(): CreationExtras {
            val extras = function?.invoke()
            // Falls back to the activity's default extras when no supplier is given or it returns
            // null.
            return extras ?: f.requireActivity().defaultViewModelCreationExtras
        }
    }

    class ActivityFactoryProvider(private val f: Fragment) : Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            // requireActivity throws IllegalStateException while the fragment is not attached.
            return f.requireActivity().defaultViewModelProviderFactory
        }
    }

    class FragmentExtrasProvider(private val obj: (() -> CreationExtras)?, private val f: Fragment) : Function0<CreationExtras> {
        override fun invoke(): CreationExtras {
            val invoke = obj?.invoke()
            return invoke ?: f.requireActivity().defaultViewModelCreationExtras
        }
    }

    class FragmentFactoryProvider(private val f: Fragment) : Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            return f.requireActivity().defaultViewModelProviderFactory
        }
    }

    class ActivityStoreSupplier(private val f: Fragment) : Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            // The activity's store scopes the view model to the activity, so fragments of that
            // activity share one instance.
            return f.requireActivity().viewModelStore
        }
    }

    class ActivityStoreGetter(private val f: Fragment) : Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            return f.requireActivity().viewModelStore
        }
    }

    class ActivityStoreProvider(private val f: Fragment) : Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            return f.requireActivity().viewModelStore
        }
    }

    class ViewModelExtrasProvider(private val p: (() -> CreationExtras)?, private val f: Fragment) : Function0<CreationExtras> {
        override fun invoke(): CreationExtras {
            val invoke = p?.invoke()
            return invoke ?: f.requireActivity().defaultViewModelCreationExtras
        }
    }

    private suspend fun loadItems() {
        val genurl = getPlayerViewModel(this).loadGenres(getGenres(this))
        applyGenres(this, genurl)
    }

    private suspend fun observeSets() {
        // collect suspends until the flow completes, so this call does not return while the source
        // keeps emitting.
        getPlayerViewModel(this).getSetSource().getSets().collect(object : FlowCollector<Set<*>> {
            override suspend fun emit(value: Set<*>) {
                // The emitted set is ignored; the list is rebuilt from the fragment and stored
                // before the refresh.
                updateSets(this@SearchFragment, buildSetList(this@SearchFragment))
                refreshSets(this@SearchFragment)
            }
        })
    }

    private suspend fun observeAltSets() {
        getPlayerViewModel(this).getAltSetSource().getAltSets().collect(object : FlowCollector<Set<*>> {
            override suspend fun emit(value: Set<*>) {
                updateSets(this@SearchFragment, buildSetList(this@SearchFragment));
                refreshSets(this@SearchFragment)
            }
        })
    }

    private suspend fun observeInput() {
        // Suspends until the input flow completes; each emission goes to FlagCollectorInput.
        getPlayerViewModel(this).getInputFlow().collect(FlagCollectorInput(this))
    }
}
