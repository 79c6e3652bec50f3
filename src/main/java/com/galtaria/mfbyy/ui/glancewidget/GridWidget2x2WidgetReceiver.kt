/*
 * Glance receiver that creates and updates the GridWidget2x2Widget home-screen widget.
 */
package com.galtaria.mfbyy.ui.glancewidget

import androidx.glance.appwidget.GlanceAppWidgetReceiver
import unnamed.GridWidget2x2Widget

class GridWidget2x2WidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget = GridWidget2x2Widget()
}
