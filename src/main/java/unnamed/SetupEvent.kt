package unnamed

/** A result the setup screen reacts to: a failure is only shown, a success also moves the wizard on. */
sealed class SetupEvent(val message: String) {
    class Failure(message: String) : SetupEvent(message)
    class Success(message: String) : SetupEvent(message)
}
