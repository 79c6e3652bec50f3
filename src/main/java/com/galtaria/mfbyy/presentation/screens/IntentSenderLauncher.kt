/*
 * Launches each emitted IntentSender through the activity's intentSenderLauncher, wrapped in a
 * default IntentSenderRequest.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.IntentSender
import androidx.activity.result.IntentSenderRequest
import kotlinx.coroutines.flow.FlowCollector

internal class IntentSenderLauncher(
    private val activity: PlayerActivity,
) : FlowCollector<IntentSender> {
    override suspend fun emit(value: IntentSender) {
        launchIntentSender(value)
    }

    private fun launchIntentSender(sender: IntentSender) {
        // The result goes to whatever callback intentSenderLauncher was registered with.
        activity.intentSenderLauncher.launch(
            IntentSenderRequest.Builder(sender).build()
        )
    }
}
