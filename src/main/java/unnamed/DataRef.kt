package unnamed

/** An item a [BatchUpdater] inserts or creates; its callers read no member of it. */
interface DataRef
