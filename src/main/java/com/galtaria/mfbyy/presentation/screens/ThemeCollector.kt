/*
 * Shows backup progress. Each update from the activity's AI view model goes to a
 * BackupProgressRenderer while start suspends.
 */
package com.galtaria.mfbyy.presentation.screens

class ThemeCollector(private val settingsCategoryActivity: SettingsCategoryActivity) {

    suspend fun start() {
        val aiViewModel = settingsCategoryActivity.aiViewModel
        val backupProgress = aiViewModel.backupProgress
        backupProgress.collect(BackupProgressRenderer(settingsCategoryActivity))
    }
}
