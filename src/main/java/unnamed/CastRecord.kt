package unnamed

/** A row [CastRepository] saves. */
class CastRecord
