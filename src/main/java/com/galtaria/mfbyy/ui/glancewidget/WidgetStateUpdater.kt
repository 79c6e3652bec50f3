/*
 * Collects the Glance ids of the four widget classes and overwrites each widget's
 * PlayerInfoStateDefinition state with the same info.
 */
package com.galtaria.mfbyy.ui.glancewidget

import android.content.Context
import android.content.Intent
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import com.galtaria.mfbyy.data.model.PlayerInfo
import unnamed.ControlWidget4x2
import unnamed.GridWidget2x2Widget
import unnamed.MiniPlayerWidget
import unnamed.PlayerInfoStateDefinition
import unnamed.PlaylistWidget

/** Puts the player's song and play state into every home-screen widget's state, then has WidgetUpdateReceiver redraw them. */
object WidgetStateUpdater {
    suspend fun update(context: Context, info: PlayerInfo) {
        val manager = GlanceAppWidgetManager(context)
        val ids = manager.getGlanceIds(MiniPlayerWidget::class.java) + manager.getGlanceIds(PlaylistWidget::class.java) +
            manager.getGlanceIds(ControlWidget4x2::class.java) + manager.getGlanceIds(GridWidget2x2Widget::class.java)
        // The updater ignores the stored value, so each widget's state becomes info outright.
        ids.forEach { id -> updateAppWidgetState(context, PlayerInfoStateDefinition, id) { info } }
        // This is sent only after every state write has finished, and it is sent even when no
        // widgets are placed; setClass makes the intent explicit to WidgetUpdateReceiver.
        context.sendBroadcast(Intent("com.mrl.htyybfq.ACTION_WIDGET_UPDATE_PLAYBACK_STATE").setClass(context, WidgetUpdateReceiver::class.java))
    }
}
