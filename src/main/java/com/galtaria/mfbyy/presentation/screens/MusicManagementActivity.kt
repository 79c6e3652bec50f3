package com.galtaria.mfbyy.presentation.screens

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.galtaria.mfbyy.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import unnamed.BackupSettingsStore

/** Music management: the accounts of the online sources, and the folders left out of the library, each of which can be let in again. */
class MusicManagementActivity : Hilt_MusicManagementActivity() {

    lateinit var settingsStore: BackupSettingsStore

    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.settings_category_music_management_title)
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(list) })
        lifecycleScope.launch {
            settingsStore.blockedDirectories.collect { blocked -> render(blocked) }
        }
    }

    private fun render(blocked: Set<String>) {
        list.removeAllViews()
        list.addView(Button(this).apply {
            text = getString(R.string.music_management_accounts)
            setOnClickListener { startActivity(Intent(this@MusicManagementActivity, AccountsActivity::class.java)) }
        })
        list.addView(TextView(this).apply {
            text = getString(if (blocked.isEmpty()) R.string.music_management_no_blocked_folders else R.string.music_management_blocked_folders)
        })
        blocked.sorted().forEach { path ->
            list.addView(TextView(this).apply { text = path })
            list.addView(Button(this).apply {
                text = getString(R.string.music_management_unblock)
                setOnClickListener { unblock(path) }
            })
        }
    }

    private fun unblock(path: String) {
        lifecycleScope.launch {
            settingsStore.saveFolderFilters(settingsStore.includedFolders.first(), settingsStore.blockedDirectories.first() - path)
        }
    }
}
