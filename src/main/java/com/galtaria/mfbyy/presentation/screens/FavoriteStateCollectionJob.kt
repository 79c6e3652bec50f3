/*
 * Suspends while collecting the view model's favorite state, forwarding every value to
 * FavoriteIconCollector.
 */
package com.galtaria.mfbyy.presentation.screens

internal class FavoriteStateCollectionJob(
    private val activity: PlayerActivity,
) {
    suspend fun run() {
        activity.requirePlayerViewModel()
            .favoriteState
            .collect(FavoriteIconCollector(activity))
    }
}
