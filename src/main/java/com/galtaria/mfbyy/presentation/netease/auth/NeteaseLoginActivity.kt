/*
 * Hands sign-in entirely to showWebSignIn with the NetEase service type and
 * NeteaseDashboardActivity as the screen to open; it sets no layout and keeps no state.
 */
package com.galtaria.mfbyy.presentation.netease.auth

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galtaria.mfbyy.presentation.netease.dashboard.NeteaseDashboardActivity
import unnamed.ServiceType
import unnamed.showWebSignIn

/** Signs in to NetEase Cloud Music, then opens its dashboard. */
class NeteaseLoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showWebSignIn(ServiceType.NETEASE, NeteaseDashboardActivity::class.java)
    }
}
