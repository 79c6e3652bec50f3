package com.galtaria.mfbyy.presentation.screens

/**
 * The ids are passed through as given; their element type is not checked here.
 */
class SelectionRenderer(private val activity: PlaylistDetailActivity) : (Set<*>) -> Unit {
    override fun invoke(ids: Set<*>) {
        PlaylistDetailActivity.renderSelection(activity, ids)
    }
}
