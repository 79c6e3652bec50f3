/*
 * Refreshes every placed instance of four Glance widget types when a broadcast with one specific
 * action arrives. goAsync keeps the broadcast open while a main-dispatcher coroutine fetches each
 * type's ids and updates them, one type after another; the finally block then releases the
 * broadcast and cancels the scope.
 */
package com.galtaria.mfbyy.ui.glancewidget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.glance.appwidget.GlanceAppWidgetManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.ControlWidget4x2
import unnamed.GridWidget2x2Widget
import unnamed.MiniPlayerWidget
import unnamed.PlaylistWidget
import unnamed.AppLogger

class WidgetUpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Other actions return before goAsync, so no pending result is left unfinished.
        if (intent.action != "com.mrl.htyybfq.ACTION_WIDGET_UPDATE_PLAYBACK_STATE") return

        // The suspending updates outlive onReceive; finish must then be called once, which the
        // finally block guarantees.
        val pendingResult = goAsync()
        // A new scope is built for each broadcast and cancelled at the end.
        val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        scope.launch {
            try {
                val glanceManager = GlanceAppWidgetManager(context)

                // 更新所有 MiniPlayerWidget 实例
                val miniIds = glanceManager.getGlanceIds(MiniPlayerWidget::class.java)
                // An empty id list skips the type; each id gets a fresh widget object.
                miniIds.forEach { id ->
                    MiniPlayerWidget().update(context, id)
                }

                // 更新所有 PlaylistWidget 实例
                val playlistIds = glanceManager.getGlanceIds(PlaylistWidget::class.java)
                playlistIds.forEach { id ->
                    PlaylistWidget().update(context, id)
                }

                // 更新所有 ControlWidget4x2 实例
                val controlIds = glanceManager.getGlanceIds(ControlWidget4x2::class.java)
                controlIds.forEach { id ->
                    ControlWidget4x2().update(context, id)
                }

                // 更新所有 GridWidget2x2Widget 实例
                val gridIds = glanceManager.getGlanceIds(GridWidget2x2Widget::class.java)
                gridIds.forEach { id ->
                    GridWidget2x2Widget().update(context, id)
                }
            } catch (e: Exception) {
                AppLogger.get("WidgetUpdateReceiver").error(e, "Error updating widgets")
            } finally {
                // Runs after success or failure, so the system is never left waiting on this
                // broadcast.
                pendingResult.finish()
                scope.cancel()
            }
        }
    }
}
