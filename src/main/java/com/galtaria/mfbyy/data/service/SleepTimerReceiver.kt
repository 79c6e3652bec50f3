/*
 * Ignores broadcasts with any other action. For the expiry action it holds the broadcast open with
 * goAsync while a controller connects asynchronously, and its listener on the main executor
 * pauses, releases the controller and finishes the broadcast.
 */
package com.galtaria.mfbyy.data.service

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken

/**
 * Receives SleepTimerManager's expiry alarm and pauses playback through a MediaController on
 * MusicService's session.
 */
class SleepTimerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != MusicService.ACTION_SLEEP_TIMER_EXPIRED) return
        // goAsync lets the pending result outlive onReceive's return; the finally below calls
        // finish exactly once, even when the connection fails and get() throws.
        val pending = goAsync()
        val token = SessionToken(context, ComponentName(context, MusicService::class.java))
        val future = MediaController.Builder(context, token).buildAsync()
        future.addListener({
            try {
                future.get().run {
                    pause()
                    release()
                }
            } finally {
                pending.finish()
            }
        }, ContextCompat.getMainExecutor(context))
    }
}
