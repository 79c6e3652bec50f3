package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

// Produces the hosting activity's default view-model factory for the given fragment
internal val DefaultViewModelFactoryProvider: (Fragment) -> () -> ViewModelProvider.Factory = { fragment ->
    object : () -> ViewModelProvider.Factory {
        // Resolved on every call; requireActivity throws if the fragment is not attached then.
        override fun invoke(): ViewModelProvider.Factory =
            fragment.requireActivity().defaultViewModelProviderFactory
    }
}
