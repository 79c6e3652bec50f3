package com.galtaria.mfbyy.ui.glancewidget

import androidx.glance.appwidget.GlanceAppWidgetReceiver
import unnamed.ControlWidget4x2
import unnamed.MiniPlayerWidget
import unnamed.PlaylistWidget

// The home-screen widgets' receivers, named in the manifest with their appwidget-provider XML.

class MiniPlayerWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget = MiniPlayerWidget()
}

class PlaylistWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget = PlaylistWidget()
}

class ControlWidget4x2Receiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget = ControlWidget4x2()
}
