/*
 * Builds its whole view tree in code and drives it from four flows collected in lifecycleScope:
 * the account name, the folder browser state, the sync status and the synced songs. The account
 * flow switches the Drive section on or off and restarts browsing. The folder flow redraws the
 * folder list and rebinds the choose button to the current path. The other buttons forward
 * directly to the two view models.
 */
package com.galtaria.mfbyy.presentation.gdrive.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.galtaria.mfbyy.presentation.gdrive.auth.GDriveLoginActivity
import kotlinx.coroutines.launch
import unnamed.FolderState
import unnamed.FolderViewModel
import unnamed.LibrarySyncViewModel
import unnamed.ServiceType
import unnamed.WebAccountStore

/**
 * The Google Drive account: who is signed in, with Logout (or Login when signed out); once signed
 * in, the Drive folders to choose one from (open a folder, go up, create one, use the open one),
 * which is then synced into the library, and Sync all with its status and the songs synced.
 */
class GDriveDashboardActivity : Hilt_GDriveDashboardActivity() {
    private val folderViewModel: FolderViewModel by viewModels()
    private val syncViewModel: LibrarySyncViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = WebAccountStore.of(this, ServiceType.GOOGLE_DRIVE)
        val account = TextView(this)
        val action = Button(this)
        val path = TextView(this)
        val folders = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val up = Button(this).apply { text = "Up"; setOnClickListener { folderViewModel.navigateUp() } }
        val create = Button(this).apply { text = "New folder"; setOnClickListener { folderViewModel.createFolder() } }
        // Its click listener is set only when a FolderSetup state arrives, so until then a tap
        // does nothing.
        val choose = Button(this).apply { text = "Use this folder" }
        val syncAll = Button(this).apply { text = "Sync all"; setOnClickListener { syncViewModel.syncAllFolders() } }
        val status = TextView(this)
        val songs = TextView(this)
        val drive = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(path, folders, up, create, choose, syncAll, status, songs).forEach(::addView)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(account)
            addView(action)
            addView(drive)
        })
        lifecycleScope.launch {
            // The action button is rebound on every emission, so its click handler acts on the
            // name from that emission.
            store.account.collect { name ->
                account.text = name ?: ""
                action.text = if (name != null) "Logout" else "Login"
                action.setOnClickListener {
                    // Logout clears the stored account and also the songs held by the sync view
                    // model.
                    if (name != null) { store.clear(); syncViewModel.clearSongs() }
                    else startActivity(Intent(this@GDriveDashboardActivity, GDriveLoginActivity::class.java))
                }
                drive.visibility = if (name != null) View.VISIBLE else View.GONE
                // Every emission that carries a name calls navigateTo(0), so browsing starts over
                // from there.
                if (name != null) folderViewModel.navigateTo(0)
            }
        }
        lifecycleScope.launch {
            folderViewModel.state.collect { state ->
                folders.removeAllViews()
                when (state) {
                    is FolderState.FolderSetup -> {
                        // Folder names are joined with " / ", so a path of Music then Rock reads
                        // "Music / Rock".
                        path.text = state.currentPath.joinToString(" / ") { it.name }
                        state.folders.forEach { folder ->
                            folders.addView(TextView(this@GDriveDashboardActivity).apply {
                                text = folder.name
                                // Tapping a folder pushes it onto the path, and the next emitted
                                // state redraws the list.
                                setOnClickListener { folderViewModel.pushFolder(folder) }
                            })
                        }
                        // The listener captures this state's path. last() throws
                        // NoSuchElementException if currentPath is empty.
                        choose.setOnClickListener { state.currentPath.last().let { folderViewModel.createAndSyncFolder(it.id, it.name) } }
                    }
                    is FolderState.Error -> path.text = state.message
                    else -> Unit
                }
            }
        }
        // A null status shows as empty text.
        lifecycleScope.launch { syncViewModel.status.collect { status.text = it?.message ?: "" } }
        // Only the count is shown, for example "12 songs".
        lifecycleScope.launch { syncViewModel.songs.collect { songs.text = "${it.size} songs" } }
    }
}
