package unnamed

/** Where a song comes from: source 0 is the device's own library, every other one an external (remote) source. */
object MediaSourceChecker {
    fun isExternal(source: Int): Boolean = source != 0
}
