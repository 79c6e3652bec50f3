package com.galtaria.mfbyy.data.service.http

/** Yields [begin] and then the next ports up to begin + 20, capped at 65535. */
fun intRangeFlow(begin: Int): Sequence<Int> = sequence {
    yield(begin)
    // Example: begin 65530 yields 65530 through 65535, six ports instead of twenty-one.
    val maxPort = (begin + 20).coerceAtMost(65535)
    for (port in (begin + 1)..maxPort) {
        yield(port)
    }
}
