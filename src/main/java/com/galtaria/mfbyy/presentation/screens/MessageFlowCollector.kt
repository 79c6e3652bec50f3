package com.galtaria.mfbyy.presentation.screens

class MessageFlowCollector(private val activity: PlaylistDetailActivity) {
    suspend fun run() {
        PlaylistDetailActivity.getActionViewModelOf(activity).messages.collect(collector = ToastMessageCollector(activity = activity))
    }
}
