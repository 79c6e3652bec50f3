/*
 * Passes each progress value from the view model to the collector that onLyricsUpdated builds.
 */
package com.galtaria.mfbyy.presentation.screens

internal suspend fun ProgressCollectionJob(activity: PlayerActivity) {
    activity.requirePlayerViewModel().progress.collect(onLyricsUpdated(activity))
}
