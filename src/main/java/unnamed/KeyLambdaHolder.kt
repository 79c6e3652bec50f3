package unnamed

/** Holds the one function that gives a [MediaItemEntry]'s key. */
object KeyLambdaHolder {
    @JvmField
    val instance: (MediaItemEntry) -> String = MediaItemEntry::key
}
