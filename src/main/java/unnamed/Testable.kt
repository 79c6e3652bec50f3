package unnamed

/** A connection check: sends one prompt with the given settings and returns the reply. */
interface Testable {
    val test: (AiProvider, String, String, String) -> String
}
