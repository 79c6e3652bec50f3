/*
 * Runs a sleep timer in one of two modes: it fires after a chosen number of minutes through an
 * alarm broadcast, or it stops at the end of the current track by watching the playing-track flow.
 * Nothing works until bind supplies a coroutine scope, a message callback, a controller provider,
 * a track-flow provider and a title mapper. Starting one mode cancels the other's alarm or
 * watcher, and cancelTimer resets every piece of state, including CurrentTrackHolder. UI state is
 * published through read-only StateFlows, and counted play is forwarded to the media controller as
 * custom session commands.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.media3.session.MediaController
import androidx.media3.session.SessionCommand
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.service.SleepTimerReceiver
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull

class SleepTimerManager(private val context: Context) {

    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * Wall-clock end time of the minutes timer, or null when no minutes timer is set. It is
     * written here but never exposed.
     */
    private val _endTimeMillis = MutableStateFlow<Long?>(null)

    private val _endOfTrackEnabled = MutableStateFlow(false)
    val endOfTrackEnabledFlow: StateFlow<Boolean> = _endOfTrackEnabled.asStateFlow()

    private val _statusText = MutableStateFlow<String?>(null)
    val statusTextFlow: StateFlow<String?> = _statusText.asStateFlow()

    private val _selectedMinutes = MutableStateFlow<Int?>(null)
    val selectedMinutesFlow: StateFlow<Int?> = _selectedMinutes.asStateFlow()

    /**
     * Float mirror of the last counted play count. 1.0f is the reset value.
     */
    private val _countedPlayCount = MutableStateFlow(1.0f)
    val countedPlayCountFlow: StateFlow<Float> = _countedPlayCount.asStateFlow()

    private var scope: CoroutineScope? = null
    private var titleCallback: (suspend (String) -> Unit)? = null
    private var controllerProvider: (() -> MediaController?)? = null
    private var currentTrackProvider: (() -> StateFlow<String?>?)? = null
    private var titleMapper: ((String) -> String?)? = null
    private var timerJob: Job? = null
    private var countdownJob: Job? = null
    /**
     * Publishes the count and sends it in the command extras under "count". If no controller is
     * available, only the flow changes. For example, times 3 publishes 3.0f.
     */
    fun sendCountedPlayCount(times: Int) {
        _countedPlayCount.value = times.toFloat()
        val extras = Bundle().apply { putInt("count", times) }
        controllerProvider?.invoke()?.sendCustomCommand(
            SessionCommand("com.mrl.htyybfq.COUNTED_PLAY", Bundle.EMPTY), extras
        )
    }

    fun resetCountedPlay() {
        val extras = Bundle()
        _countedPlayCount.value = 1.0f
        controllerProvider?.invoke()?.sendCustomCommand(
            SessionCommand("com.mrl.htyybfq.CANCEL_COUNTED_PLAY", Bundle.EMPTY), extras
        )
    }

    /**
     * Returns silently when unbound. An active end-of-track watcher is stopped first, without a
     * toast, because suppressToast is true. The new values are written after cancelTimer has
     * cleared the old ones.
     */
    fun startSleepTimer(minutes: Int) {
        val scope = scope ?: return
        if (_endOfTrackEnabled.value) {
            timerJob?.cancel()
            cancelTimer(null, true)
        }
        countdownJob?.cancel()
        // For example, minutes 15 gives the current time plus 900,000 ms.
        val endTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minutes.toLong())
        _endTimeMillis.value = endTime
        _selectedMinutes.value = minutes
        _statusText.value = context.getString(R.string.sleep_timer_n_minutes_format, minutes)
        // Request code 0 and the same action give the same PendingIntent on every call. A new
        // alarm therefore replaces the previous one, and the cancel calls elsewhere match it.
        val pendingIntent = createPendingIntent()
        try {
            // Below Android 12 exact alarms need no permission. From 12 on, canScheduleExactAlarms
            // decides, and otherwise an inexact alarm is set that may fire late.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP, endTime, pendingIntent
                )
            } else if (alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP, endTime, pendingIntent
                )
            } else {
                alarmManager.setAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP, endTime, pendingIntent
                )
            }
        } catch (e: SecurityException) {
            AppLogger.logError(e, "Failed to schedule exact alarm for sleep timer")
            // Inexact fallback used when the platform refuses the alarm call.
            alarmManager.set(AlarmManager.RTC_WAKEUP, endTime, pendingIntent)
        }
        scope.launch {
            titleCallback?.invoke(
                context.getString(
                    R.string.sleep_timer_set_for_minutes_toast, minutes
                )
            )
        }
    }

    /**
     * With enabled false, this cancels (with the cancelled toast) only when end-of-track mode is
     * on and a track is remembered.
     */
    fun startEndOfTrack(enabled: Boolean, currentPlayingTrack: String?) {
        val scope = this.scope ?: return
        if (enabled) {
            if (currentPlayingTrack == null) {
                scope.launch {
                    titleCallback?.invoke(
                        context.getString(R.string.sleep_timer_eot_no_song_toast)
                    )
                }
                return
            }
            _selectedMinutes.value = null
            _statusText.value = context.getString(R.string.sleep_timer_display_eot)
            _endOfTrackEnabled.value = true
            // Remembers the track that must finish, and onTrackChanged compares every later track
            // against it.
            CurrentTrackHolder.updateTrack(currentPlayingTrack)
            // Drops any pending minutes alarm so only the track watcher can end playback.
            alarmManager.cancel(createPendingIntent())
            countdownJob?.cancel()
            _endTimeMillis.value = null
            timerJob?.cancel()
            // Watches the playing track and stops once it differs from the remembered one
            timerJob = scope.launch {
                // With no provider the watcher ends at once, and the mode stays set while nothing
                // watches the track.
                val trackFlow = this@SleepTimerManager.currentTrackProvider?.invoke() ?: return@launch
                trackFlow.filterNotNull().collect { newTrack ->
                    onTrackChanged(newTrack)
                }
            }
            scope.launch {
                titleCallback?.invoke(
                    context.getString(R.string.sleep_timer_eot_toast)
                )
            }
        } else {
            timerJob?.cancel()
            if (_endOfTrackEnabled.value && CurrentTrackHolder.track.value != null) {
                cancelTimer(null, false)
            }
        }
    }

    /**
     * A non-null messageRes is shown as given, in place of the default cancelled text, even when
     * suppressToast is true.
     */
    fun cancelTimer(messageRes: String?, suppressToast: Boolean) {
        val scope = scope ?: return
        // Captured before the status text is cleared below, so the default toast appears only if
        // some timer was active.
        val wasPlaying = _statusText.value != null
        val pendingIntent = createPendingIntent()
        alarmManager.cancel(pendingIntent)
        countdownJob?.cancel()
        countdownJob = null
        _endTimeMillis.value = null
        timerJob?.cancel()
        timerJob = null
        _endOfTrackEnabled.value = false
        CurrentTrackHolder.updateTrack(null)
        _selectedMinutes.value = null
        _statusText.value = null
        if (messageRes != null) {
            scope.launch { titleCallback?.invoke(messageRes) }
        } else if (!suppressToast && wasPlaying) {
            scope.launch {
                titleCallback?.invoke(
                    context.getString(R.string.sleep_timer_cancelled_toast)
                )
            }
        }
    }

    /**
     * Cancels both jobs and drops the bound callbacks but does not cancel a scheduled alarm. Start
     * and cancel calls then return early until bind runs again.
     */
    fun release() {
        countdownJob?.cancel()
        timerJob?.cancel()
        scope = null
        titleCallback = null
        controllerProvider = null
        currentTrackProvider = null
        titleMapper = null
    }

    fun bind(
        scope: CoroutineScope,
        onTitleUpdate: suspend (String) -> Unit,
        controllerProvider: () -> MediaController?,
        currentTrackProvider: () -> StateFlow<String?>?,
        titleMapper: (String) -> String?
    ) {
        this.scope = scope
        // Wraps onTitleUpdate in a launch on the bound scope, so invoking titleCallback returns
        // without waiting for the update.
        this.titleCallback = { title ->
            scope.launch { onTitleUpdate(title) }
        }
        this.controllerProvider = controllerProvider
        this.currentTrackProvider = currentTrackProvider
        this.titleMapper = titleMapper
    }

    /**
     * Targets the receiver explicitly and restricts it to this package. FLAG_IMMUTABLE satisfies
     * the mutability flag that Android 12 and later require.
     */
    fun createPendingIntent(): PendingIntent {
        val intent = Intent(context, SleepTimerReceiver::class.java).apply {
            action = "com.mrl.htyybfq.action.SLEEP_TIMER_EXPIRED"
            setPackage(context.packageName)
        }
        return PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Called for each non-null track the flow emits. An emission equal to the remembered track is
     * ignored, so only a real change ends the mode.
     */
    private suspend fun onTrackChanged(newTrack: String) {
        if (!_endOfTrackEnabled.value) return
        val originalTrack = CurrentTrackHolder.track.value ?: return
        if (originalTrack == newTrack) return
        // Falls back to generic labels when no mapper is bound or it returns null.
        val previousTitle = titleMapper?.invoke(originalTrack)
            ?: context.getString(R.string.sleep_timer_label_previous_track)
        val currentTitle = titleMapper?.invoke(newTrack)
            ?: context.getString(R.string.sleep_timer_label_current_track)
        titleCallback?.invoke(
            context.getString(
                R.string.sleep_timer_eot_song_changed_toast, previousTitle, currentTitle
            )
        )
        // Suppresses the default toast because the song-changed message was just sent. cancelTimer
        // also cancels timerJob, the coroutine running this collect, so collection stops at its
        // next suspension.
        cancelTimer(null, true)
        timerJob?.cancel()
        timerJob = null
    }

    companion object {
    }

}
