/*
 * Wraps another entry comparator and falls back to path only when that comparator reports a tie,
 * putting the larger path first because the operands are swapped.
 */
package com.galtaria.mfbyy.data.service.http

class TieBreakFourComparator(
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
            // Entries with equal paths stay tied.
            return compareValues(right!!.path(), left!!.path())
        }
    }
