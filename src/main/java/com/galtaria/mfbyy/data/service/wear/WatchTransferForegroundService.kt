/*
 * start() launches this data-sync foreground service. Each start enters the foreground with an
 * indeterminate notification, and a single collector of the transfer manager's flow then updates
 * that notification from the most recently updated transferring entry. The service stops itself
 * once the flow reports no transfers at all. If transfers remain but none is transferring, the
 * last notification stays.
 */
package com.galtaria.mfbyy.data.service.wear

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.TransferManager

/** Keeps the phone awake while songs go to the watch, showing the transfer's progress as a notification. */
class WatchTransferForegroundService : Hilt_WatchTransferForegroundService() {
    lateinit var transferManager: TransferManager

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var job: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NotificationManager::class.java)
        // Channels exist only from Android O; re-creating one with the same id on a later start
        // does not add another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Watch transfer", NotificationManager.IMPORTANCE_LOW)
            )
        }
        // Runs on every start, before anything else, since a service started with
        // startForegroundService must enter the foreground promptly. The data-sync type applies
        // from Android Q.
        ServiceCompat.startForeground(
            this, NOTIFICATION_ID, notification("Sending to watch", 0, 0),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0
        )
        // The job guard keeps repeated starts from adding collectors; the first collector runs
        // until the scope is cancelled.
        if (job == null) {
            job = scope.launch {
                transferManager.transfersFlow.collect { transfers ->
                    val active = transfers.values.filter { it.status == "transferring" }
                        .maxByOrNull { it.updatedAtMillis }
                    // With nothing transferring, the notification is left as it is unless the map
                    // is empty, which stops the service.
                    if (active == null) {
                        if (transfers.isEmpty()) stopSelf()
                        return@collect
                    }
                    // Truncates to whole percent: a progress of 0.437 shows as 43 of 100.
                    val percent = (active.progress * 100).toInt()
                    manager.notify(NOTIFICATION_ID, notification(active.songTitle, percent, 100))
                }
            }
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY
    }

    /**
     * A max of 0 shows an indeterminate bar, as on the first notification.
     */
    private fun notification(title: String, progress: Int, max: Int) =
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setContentTitle("Sending to watch")
            .setContentText(title)
            .setProgress(max, progress, max == 0)
            .setOngoing(true)
            .build()

    override fun onDestroy() {
        // Ends the collector along with the service.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "watch_transfer"
        private const val NOTIFICATION_ID = 4301

        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, WatchTransferForegroundService::class.java))
        }
    }
}
