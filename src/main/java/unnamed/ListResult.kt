package unnamed

/** What a [ListTransform] makes of a list; its callers read no member of it. */
class ListResult
