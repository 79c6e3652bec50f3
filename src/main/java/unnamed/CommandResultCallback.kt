/*
 * Handles the reply to one cast command sent through a RemoteMediaClient and decides whether to
 * finish the command or send it again. A reply that arrives after the shared QueueLoadState is
 * marked timed out is dropped. Otherwise the pending timeout runnable on the controller's handler
 * is cancelled first. A failed reply with retries left is sent again, after the controller's retry
 * delay, through CastController.sendCommand with one fewer retry. Invalid-request failures are the
 * exception and finish at once. Every other outcome ends in CastController.completeCommand.
 */
package unnamed

import android.util.Log
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.RemoteMediaClient.MediaChannelResult
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback

class CommandResultCallback(
    private val state: QueueLoadState,
    private val controller: CastController,
    private val timeoutRunnable: Runnable,
    private val retriesLeft: Int,
    private val command: CastController.Command,
    private val remoteMediaClient: RemoteMediaClient
) : ResultCallback<Result> {
    override fun onResult(result: Result) {
        handleResult(result as MediaChannelResult)
    }

    private fun handleResult(result: MediaChannelResult) {
        // A timed-out state means this reply is ignored entirely, so no timeout is cancelled and
        // completeCommand is not called.
        if (state.timedOut) {
            return
        }
        controller.handler.removeCallbacks(timeoutRunnable)
        if (!result.status.isSuccess && retriesLeft > 0) {
            val statusMessage = result.status.statusMessage
            // The text is matched anywhere in the status message, ignoring case. A null message
            // never counts, so that failure is retried like any other.
            val isInvalidRequest = statusMessage != null
                && StringUtils.contains(statusMessage, "Invalid Request", ignoreCase = true)
            if (isInvalidRequest) {
                Log.e(
                    "PX_CAST_CMD",
                    "Invalid Request command=" + command.describe() +
                        " status=" + result.status.statusCode +
                        " msg=" + result.status.statusMessage
                )
            }
            if (isInvalidRequest) {
                AppLogger.factory
                    .w(
                        "Cast command invalid request: %s (%s/%d)",
                        command.describe(),
                        result.status.statusMessage,
                        result.status.statusCode
                    )
                CastController.completeCommand(state, remoteMediaClient, controller, true)
                return
            }
            AppLogger.factory
                .w(
                    "Cast command failed (%s/%d). Retrying %s",
                    result.status.statusMessage,
                    result.status.statusCode,
                    command.describe()
                )
            // For example, with retriesLeft 2 a failure schedules sendCommand with 1, after
            // waiting controller.retryDelay.
            controller.handler.postDelayed({
                retryCommand(controller, command, retriesLeft)
            }, controller.retryDelay)
            return
        }
        // This is reached on success, or on failure with no retries left. A failure here is only
        // logged, and the command still completes.
        if (!result.status.isSuccess) {
            Log.e(
                "PX_CAST_CMD",
                "Command failed command=" + command.describe() +
                    " status=" + result.status.statusCode +
                    " msg=" + result.status.statusMessage
            )
            AppLogger.factory
                .w(
                    "Cast command failed: %s (%s/%d)",
                    command.describe(),
                    result.status.statusMessage,
                    result.status.statusCode
                )
        }
        CastController.completeCommand(state, remoteMediaClient, controller, true)
    }

    companion object {
        private fun retryCommand(
            controller: CastController,
            command: CastController.Command,
            retriesLeft: Int
        ) {
            CastController.sendCommand(controller, command, retriesLeft - 1)
        }
    }
}
