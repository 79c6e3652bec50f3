/*
 * Checks that PermissionRequester2 runs its callback only once the permission is held. A first
 * request while the permission is missing goes to the system with code 3001 and does not run the
 * callback. A denied result still leaves it unrun. After the permission is granted, the same
 * request runs it at once.
 */
package unnamed

import android.app.Activity
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings tab's music-management card opens its screen only once the audio permission is granted. */
@RunWith(RobolectricTestRunner::class)
class PermissionRequester2Test {
    @Test
    fun libraryScreenWaitsForTheAudioPermission() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var opened = 0
        val permission = PermissionChecker.requiredPermission()

        PermissionRequester2.requestPermissions(activity, arrayOf(permission), 3001, "grant first") { opened++ }
        assertEquals(0, opened)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(3001, request.requestCode)
        assertEquals(permission, request.requestedPermissions.single())

        // The denial is reported under the same request code, and it neither runs the callback nor
        // grants anything.
        PermissionRequester2.onRequestPermissionsResult(3001, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(0, opened)
        assertFalse(PermissionChecker.isGranted(activity))

        // Granting through the application's shadow makes the check pass without any system
        // dialog.
        shadowOf(activity.application).grantPermissions(permission)
        assertTrue(PermissionChecker.isGranted(activity))
        PermissionRequester2.requestPermissions(activity, arrayOf(permission), 3001, "grant first") { opened++ }
        assertEquals(1, opened)
    }
}
