/*
 * Suspends while collecting the view model's write requests, passing each IntentSender to
 * IntentSenderLauncher.
 */
package com.galtaria.mfbyy.presentation.screens

internal class IntentSenderCollectionJob(
    private val activity: PlayerActivity,
) {
    suspend fun run() {
        activity.requirePlayerViewModel()
            .writeRequests
            .collect(IntentSenderLauncher(activity))
    }
}
