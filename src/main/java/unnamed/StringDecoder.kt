package unnamed

/**
 * The app's hidden-string decoder is not rebuilt here: values read through it pass unchanged (the
 * setters of [AppConfig] store them as given). The byte-array form that [EncodedStrings] uses is
 * not written, so that file stays out of the build.
 */
object StringDecoder {
    @JvmStatic
    fun decode(value: String?): String? = value
}
