package unnamed

/** Three values combined from flows, read back by position (first, second, third). */
typealias StateCombination = Triple<Any?, Any?, Any?>
