package unnamed

import androidx.fragment.app.Fragment

/** The base of the app's tab fragments. */
abstract class BaseFragment : Fragment()
