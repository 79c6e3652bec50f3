/*
 * Hands sign-in entirely to showWebSignIn with the QQ Music service type and
 * QqMusicDashboardActivity as the screen to open; it sets no layout and keeps no state.
 */
package com.galtaria.mfbyy.presentation.qqmusic.auth

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galtaria.mfbyy.presentation.qqmusic.dashboard.QqMusicDashboardActivity
import unnamed.ServiceType
import unnamed.showWebSignIn

/** Signs in to QQ Music, then opens its dashboard. */
class QqMusicLoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showWebSignIn(ServiceType.QQ_MUSIC, QqMusicDashboardActivity::class.java)
    }
}
