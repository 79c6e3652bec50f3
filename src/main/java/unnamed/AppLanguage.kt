package unnamed

/** The app's language choice; [SYSTEM] (an empty tag) follows the device's locales. */
enum class AppLanguage(val tag: String) {
    SYSTEM("");

    /** Brings a stored language tag to its plain form: surrounding blanks removed. */
    class Normalizer {
        fun normalize(tag: String): String = tag.trim()
    }

    companion object {
        @JvmField val normalizer = Normalizer()
    }
}
