/*
 * Creating this activity is what starts the web sign-in for Google Drive. The dashboard class is
 * passed along as the destination, and this class draws nothing itself.
 */
package com.galtaria.mfbyy.presentation.gdrive.auth

import android.os.Bundle
import com.galtaria.mfbyy.presentation.gdrive.dashboard.GDriveDashboardActivity
import unnamed.ServiceType
import unnamed.showWebSignIn

/** Signs in to Google Drive, then opens its dashboard. */
class GDriveLoginActivity : Hilt_GDriveLoginActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showWebSignIn(ServiceType.GOOGLE_DRIVE, GDriveDashboardActivity::class.java)
    }
}
