/*
 * Turns a widget button tap into one media command. It reads the command string from the action
 * parameters and connects a MediaController to MusicService's session. Once the connection
 * completes it applies the command and releases the controller.
 */
package com.galtaria.mfbyy.ui.glancewidget

import android.content.ComponentName
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.galtaria.mfbyy.data.service.MusicService
import unnamed.ActionKeys

/** A widget button's player command (under playerActionKey), carried to MusicService's session. */
class PlayerControlActionCallback : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // A tap without the command parameter does nothing.
        val command = parameters[ActionKeys.INSTANCE.playerActionKey] ?: return
        val token = SessionToken(context, ComponentName(context, MusicService::class.java))
        val future = MediaController.Builder(context, token).buildAsync()
        // onAction returns once the listener is registered; the command runs later on the main
        // thread after buildAsync completes, so get() no longer blocks.
        future.addListener({
            val controller = future.get()
            when (command) {
                "com.mrl.htyybfq.ACTION_WIDGET_PLAY_PAUSE" -> if (controller.isPlaying) controller.pause() else controller.play()
                "com.mrl.htyybfq.ACTION_WIDGET_NEXT" -> controller.seekToNext()
                "com.mrl.htyybfq.ACTION_WIDGET_PREVIOUS" -> controller.seekToPrevious()
                "com.mrl.htyybfq.ACTION_WIDGET_SHUFFLE" -> controller.shuffleModeEnabled = !controller.shuffleModeEnabled
                "com.mrl.htyybfq.ACTION_WIDGET_REPEAT" -> controller.repeatMode = when (controller.repeatMode) {
                    // Repeat mode cycles from OFF to ALL to ONE and back to OFF.
                    Player.REPEAT_MODE_OFF -> Player.REPEAT_MODE_ALL
                    Player.REPEAT_MODE_ALL -> Player.REPEAT_MODE_ONE
                    else -> Player.REPEAT_MODE_OFF
                }
            }
            // Each tap connects anew and releases here; an unknown command string still releases
            // without changing the player.
            controller.release()
        }, ContextCompat.getMainExecutor(context))
    }
}
