/*
 * Feeds each color scheme derived from three view model streams to ColorSchemeCollector while
 * run() stays suspended.
 */
package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.flow.combine

internal class ColorSchemeCollectionJob(
    private val activity: PlayerActivity,
) {
    suspend fun run() {
        val viewModel = activity.requirePlayerViewModel()
        // combine emits nothing until every source has emitted once.
        val flow = combine(
            viewModel.scheme,
            viewModel.artUri,
            viewModel.playerState,
            ArtworkResolver(activity)::resolveArtwork
        )
        flow.collect(ColorSchemeCollector(activity))
    }
}
