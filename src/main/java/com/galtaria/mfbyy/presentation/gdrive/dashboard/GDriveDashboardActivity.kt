package com.galtaria.mfbyy.presentation.gdrive.dashboard

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.galtaria.mfbyy.presentation.gdrive.auth.GDriveLoginActivity
import kotlinx.coroutines.launch
import unnamed.ServiceType
import unnamed.WebAccountStore

/** The Google Drive account: who is signed in, with Logout (or Login when signed out). */
class GDriveDashboardActivity : Hilt_GDriveDashboardActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = WebAccountStore.of(this, ServiceType.GOOGLE_DRIVE)
        val account = TextView(this)
        val action = Button(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(account)
            addView(action)
        })
        lifecycleScope.launch {
            store.account.collect { name ->
                account.text = name ?: ""
                action.text = if (name != null) "Logout" else "Login"
                action.setOnClickListener {
                    if (name != null) store.clear()
                    else startActivity(Intent(this@GDriveDashboardActivity, GDriveLoginActivity::class.java))
                }
            }
        }
    }
}
