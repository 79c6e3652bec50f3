package unnamed

/** Posted on the EventBus to switch the main screen's bottom navigation to the tab at [tabIndex]. */
data class TabSwitchEvent(val tabIndex: Int)
