package com.galtaria.mfbyy.data.service.http

/**
 * Wraps another entry comparator and breaks its ties by hit count, highest first.
 */
class TieBreakThreeComparator(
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
            // With left at 9 hits and right at 3, compareValues(3, 9) is negative, so the 9-hit
            // entry sorts first.
            return compareValues(right!!.hitCount(), left!!.hitCount())
        }
    }
