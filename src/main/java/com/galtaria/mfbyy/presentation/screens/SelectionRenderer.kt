/*
 * Forwards a changed selection to the activity as Set<Song>. The unchecked cast does not verify
 * element types.
 */
package com.galtaria.mfbyy.presentation.screens

import com.galtaria.mfbyy.data.model.Song

class SelectionRenderer(private val activity: PlaylistDetailActivity) : (Set<*>) -> Unit {
    override fun invoke(ids: Set<*>) {
        @Suppress("UNCHECKED_CAST")
        activity.onSelectionChanged(ids as Set<Song>)
    }
}
