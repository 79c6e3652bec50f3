package unnamed

/** Frees what released objects still hold: their finalizers run now, not at the collector's pace. */
object ResourceCleaner {
    @JvmStatic
    fun cleanUp() = System.runFinalization()
}
