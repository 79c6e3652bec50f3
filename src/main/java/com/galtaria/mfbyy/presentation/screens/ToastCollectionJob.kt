/*
 * Suspends while collecting view model messages, showing each one through ToastCollector.
 */
package com.galtaria.mfbyy.presentation.screens

internal class ToastCollectionJob(
    private val activity: PlayerActivity,
) {
    suspend fun run() {
        activity.requirePlayerViewModel()
            .messages
            .collect(ToastCollector(activity))
    }
}
