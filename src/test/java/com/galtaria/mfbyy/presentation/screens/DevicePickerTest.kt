/*
 * Exercises the device picker through shared helpers: openDevicePicker returns the picker
 * activity, and rows reads its route_list and connectivity_list back as "name / status" lines. The
 * first test calls addLivingRoomReceiver and expects a "Living room" row after "This phone". The
 * second runs pickTheReceiverThenThisPhone and expects the stopped service to be
 * MediaFileHttpServerService. The third fakes an enabled Bluetooth adapter, Wi-Fi turned on and a
 * discovered headphone reporting its battery, grants the permission the picker requested, and
 * checks both rows. The first and third tests destroy the bound service in finally, so it is
 * unbound even when an assertion fails.
 */
package com.galtaria.mfbyy.presentation.screens

import android.app.Application
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Parcel
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.addLivingRoomReceiver
import com.galtaria.mfbyy.awaitValue
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.openDevicePicker
import com.galtaria.mfbyy.pickTheReceiverThenThisPhone
import com.galtaria.mfbyy.data.service.http.MediaFileHttpServerService
import com.galtaria.mfbyy.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

@RunWith(RobolectricTestRunner::class)
class DevicePickerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun thePickerListsThisPhoneAndTheMediaRoutersRemoteRoutes() {
        val serviceController = bindMusicService()
        try {
            addLivingRoomReceiver()
            val routes = openDevicePicker().findViewById<LinearLayout>(R.id.route_list)
            // Two rows are expected: this phone plus the added receiver.
            waitFor("the receiver's row") { routes.childCount == 2 }
            assertEquals(listOf("This phone / Playing on this device", "Living room / Available, tap to connect"), rows(routes))
        } finally {
            serviceController.destroy()
        }
    }

    @Test
    fun pickingThisPhoneAfterCastingStopsTheMediaServer() {
        // The music service is bound for the picker's player (the test app ends it).
        bindMusicService()
        pickTheReceiverThenThisPhone()
        // awaitValue keeps polling until nextStoppedService is non-null, then returns that intent.
        val stopped = awaitValue("the media server stopped") { shadowOf(context as Application).nextStoppedService }
        // The check is on the class name of the stopped intent's component.
        assertEquals(MediaFileHttpServerService::class.java.name, stopped.component?.className)
    }

    @Test
    fun thePickerListsAFoundBluetoothHeadsetWithItsBatteryAndTheWifiState() {
        // The adapter is switched on through its shadow, so the picker sees Bluetooth as enabled.
        shadowOf(context.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        // The isWifiEnabled setter is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        context.getSystemService(WifiManager::class.java).isWifiEnabled = true
        // Headphones the Bluetooth scan finds, reporting their battery.
        val buds = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(buds).setName("Buds")
        shadowOf(buds).setBatteryLevel(80)
        // BluetoothClass has no public constructor. It is built by writing the class value into a
        // Parcel, rewinding to position 0 and reading it back through CREATOR; the parcel is
        // recycled afterwards.
        val headphones = Parcel.obtain().run {
            writeInt(BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES)
            setDataPosition(0)
            BluetoothClass.CREATOR.createFromParcel(this).also { recycle() }
        }
        shadowOf(buds).setBluetoothClass(headphones)
        val serviceController = bindMusicService()
        try {
            val picker = openDevicePicker()
            // The picker asks for the nearby-devices access, which the user grants.
            val request = shadowOf(picker).lastRequestedPermission
            shadowOf(context as Application).grantPermissions(*request.requestedPermissions)
            picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            val rows = picker.findViewById<LinearLayout>(R.id.connectivity_list)
            // An ACTION_FOUND broadcast carrying the device plays a Bluetooth scan finding the
            // headset.
            context.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, buds))
            waitFor("the Bluetooth and Wi-Fi rows") { rows.childCount == 2 }
            // A battery level of 80 shows as "80% battery", and Wi-Fi that is on with no network
            // shows as "On, not connected".
            assertEquals(listOf("Buds / Available, 80% battery", "Wi-Fi / On, not connected"), rows(rows))
        } finally {
            serviceController.destroy()
        }
    }

    /** Each row: an icon, then its name and status. */
    private fun rows(list: LinearLayout) = (0 until list.childCount).map { row ->
        val texts = (list.getChildAt(row) as LinearLayout).getChildAt(1) as LinearLayout
        (0..1).joinToString(" / ") { (texts.getChildAt(it) as TextView).text }
    }
}
