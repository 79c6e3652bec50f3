package unnamed

/** The period that listening statistics cover. */
enum class TimeRange {
    DAY,
    WEEK,
    MONTH,
    YEAR,
    ALL
}
