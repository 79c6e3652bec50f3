/*
 * Suspends while collecting the action view model's messages, showing each one as a toast through
 * ToastMessageCollector.
 */
package com.galtaria.mfbyy.presentation.screens

class MessageFlowCollector(private val activity: PlaylistDetailActivity) {
    suspend fun run() {
        activity.actionViewModel.messages.collect(collector = ToastMessageCollector(activity = activity))
    }
}
