/*
 * Wraps Media3's DefaultMediaNotificationProvider. It lets the delegate build each notification
 * and then rebuilds the result marked local-only, so the notification is not bridged to other
 * devices. Custom commands and the small icon go straight to the delegate.
 */
package unnamed

import android.app.Notification
import android.content.Context
import android.os.Bundle
import androidx.media3.session.CommandButton
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import com.google.common.collect.ImmutableList

class SafeMediaNotificationProvider(
    private val context: Context,
    private val delegate: DefaultMediaNotificationProvider =
        DefaultMediaNotificationProvider.Builder(context).build()
) : MediaNotification.Provider {

    override fun createNotification(
        mediaSession: MediaSession,
        customLayout: ImmutableList<CommandButton>,
        actionFactory: MediaNotification.ActionFactory,
        onNotificationChangedCallback: MediaNotification.Provider.Callback
    ): MediaNotification {
        val mediaNotification = delegate.createNotification(
            mediaSession,
            customLayout,
            actionFactory,
            onNotificationChangedCallback
        )

        // recoverBuilder reconstructs a builder from the built Notification, and if that step or
        // the rebuild throws, runCatching returns the delegate's notification unchanged.
        val collapsed = runCatching {
            Notification.Builder.recoverBuilder(context, mediaNotification.notification)
                .setLocalOnly(true)
                .build()
        }.getOrElse { mediaNotification.notification }

        // Reuses the delegate's notification id, so only the Notification object differs from what
        // the delegate produced.
        return MediaNotification(mediaNotification.notificationId, collapsed)
    }

    override fun handleCustomCommand(
        session: MediaSession,
        action: String,
        extras: Bundle
    ): Boolean = delegate.handleCustomCommand(session, action, extras)

    fun setSmallIcon(resId: Int) {
        delegate.setSmallIcon(resId)
    }
}
