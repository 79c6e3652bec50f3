/*
 * Shows every emitted string as a short Toast with the activity as context. Repeated messages each
 * get their own Toast.
 */
package com.galtaria.mfbyy.presentation.screens

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

internal class ToastCollector(
    private val activity: PlayerActivity,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        showToast(value)
    }

    private fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
