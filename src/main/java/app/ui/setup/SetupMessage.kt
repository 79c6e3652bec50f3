package app.ui.setup

/** A one-off message of the setup wizard's backup import and restore, shown to the user. */
sealed class SetupMessage(val message: String) {
    class Error(message: String) : SetupMessage(message)
    class Success(message: String) : SetupMessage(message)
}
