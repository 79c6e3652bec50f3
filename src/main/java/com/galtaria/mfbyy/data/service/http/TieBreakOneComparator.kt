package com.galtaria.mfbyy.data.service.http

/**
 * Wraps another entry comparator and breaks its ties by size, largest first.
 */
class TieBreakOneComparator(
        private val primary: Comparator<MediaFileHttpServerService.CacheEntry>
    ) : Comparator<MediaFileHttpServerService.CacheEntry> {
        override fun compare(
            left: MediaFileHttpServerService.CacheEntry?,
            right: MediaFileHttpServerService.CacheEntry?
        ): Int {
            val primaryDelta = primary.compare(left, right)
            if (primaryDelta != 0) {
                return primaryDelta
            }
            // With left at 500 bytes and right at 200, compareValues(200, 500) is negative, so the
            // 500-byte entry sorts first.
            return compareValues(right!!.sizeBytes(), left!!.sizeBytes())
        }
    }
