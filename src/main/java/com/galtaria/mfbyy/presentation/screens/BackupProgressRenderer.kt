/*
 * Renders backup transfer progress updates from a flow onto the activity's progress bar and status
 * text. Each emitted update goes through emit to renderBackupProgress, which reads both views from
 * the activity on every update.
 */
package com.galtaria.mfbyy.presentation.screens

import android.widget.ProgressBar
import android.widget.TextView

import com.galtaria.mfbyy.data.backup.model.BackupTransferProgressUpdate

import kotlinx.coroutines.flow.FlowCollector

class BackupProgressRenderer(private val settingsCategoryActivity: SettingsCategoryActivity) : FlowCollector<BackupTransferProgressUpdate?> {

    override suspend fun emit(progress: BackupTransferProgressUpdate?) {
        renderBackupProgress(progress)
    }

    /**
     * A null update hides both views and clears the text. A view the activity has not built is
     * skipped.
     */
    fun renderBackupProgress(progress: BackupTransferProgressUpdate?) {
        val progressBar: ProgressBar? = settingsCategoryActivity.backupProgressBar
        if (progressBar != null) {
            val visible = progress != null
            progressBar.visibility = if (visible) 0 else 8
            if (progress != null) {
                // Percent uses integer division. For example, step 3 of 4 gives 75, and 1 of 3
                // gives 33. A zero or negative total shows 0 rather than dividing.
                val percent = if (progress.totalSteps > 0) {
                    (progress.step * 100) / progress.totalSteps
                } else {
                    0
                }
                progressBar.setProgress(percent)
            }
        }
        val textView: TextView? = settingsCategoryActivity.backupStatusView
        if (textView != null) {
            val visible = progress != null
            textView.visibility = if (visible) 0 else 8
            val text = if (progress != null) "${progress.title}\n${progress.detail}" else null
            // A null update leaves text null, which is written as an empty string.
            textView.text = text ?: ""
        }
    }
}
