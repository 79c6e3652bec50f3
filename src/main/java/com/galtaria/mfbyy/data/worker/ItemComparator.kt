/*
 * Orders AlbumDto values by ascending id through compareValues.
 */
package com.galtaria.mfbyy.data.worker

import java.util.Comparator
import unnamed.AlbumDto

class ItemComparator : Comparator<AlbumDto> {
    override fun compare(o1: AlbumDto, o2: AlbumDto) = compareValues(o1.id, o2.id)
}
