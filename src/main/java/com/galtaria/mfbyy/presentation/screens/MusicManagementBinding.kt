package com.galtaria.mfbyy.presentation.screens

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.galtaria.mfbyy.R
import unnamed.SettingsMiniBinding

/** Typed handles to the music management layout: the library row with its rescan (primary) and accounts (secondary) buttons, the folders left out, and the now-playing bar. */
class MusicManagementBinding(val root: View) {
    val libraryText: TextView = root.findViewById(R.id.music_management_library)
    val progressBar: ProgressBar = root.findViewById(R.id.music_management_progress)
    val primaryButton: Button = root.findViewById(R.id.music_management_rescan)
    val secondaryButton: Button = root.findViewById(R.id.music_management_accounts)
    val folderList: LinearLayout = root.findViewById(R.id.music_management_folders)
    val miniPlayer: SettingsMiniBinding = SettingsMiniBinding.bind(root.findViewById(R.id.settings_mini_player))
    val nowPlayingBar: View = miniPlayer.root
    val titleText: TextView = miniPlayer.titleText
    val artistText: TextView = miniPlayer.artistText
    val playPauseButton = miniPlayer.playButton

    companion object {
        fun inflate(inflater: LayoutInflater) = MusicManagementBinding(inflater.inflate(R.layout.activity_music_management, null, false))
    }
}
