/*
 * Shows each collected message string as a short toast in the playlist detail activity's context.
 */
package com.galtaria.mfbyy.presentation.screens

import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector

class ToastMessageCollector(private val activity: PlaylistDetailActivity) : FlowCollector<String> {
    override suspend fun emit(`value`: String) {
        Toast.makeText(activity, `value`, Toast.LENGTH_SHORT).show()
    }
}
