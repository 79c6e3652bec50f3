/*
 * Feeds each player state emitted by the view model into a PlaybackStateCollector.
 */
package com.galtaria.mfbyy.presentation.screens

internal suspend fun PlaybackCollectionJob(activity: PlayerActivity) {
    activity.requirePlayerViewModel().playerState.collect(PlaybackStateCollector(activity))
}
