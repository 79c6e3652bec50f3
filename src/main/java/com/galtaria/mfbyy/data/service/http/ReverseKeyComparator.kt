/*
 * Orders cache entries by last-used time, largest first, by swapping the operands; a null entry
 * throws a NullPointerException.
 */
package com.galtaria.mfbyy.data.service.http

class ReverseKeyComparator : Comparator<MediaFileHttpServerService.CacheEntry> {
        override fun compare(
            left: MediaFileHttpServerService.CacheEntry?,
            right: MediaFileHttpServerService.CacheEntry?
        ): Int {
            return compareValues(right!!.lastUsedAt(), left!!.lastUsedAt())
        }
    }
