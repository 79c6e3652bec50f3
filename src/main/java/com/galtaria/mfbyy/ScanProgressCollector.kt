/*
 * Mirrors each ScanProgress emission onto the activity's sync progress bar and status text.
 */
package com.galtaria.mfbyy

import android.view.View
import com.galtaria.mfbyy.data.worker.ScanProgress
import kotlinx.coroutines.flow.FlowCollector

internal class ScanProgressCollector(
    private val activity: MainActivity,
) : FlowCollector<ScanProgress> {
    override suspend fun emit(value: ScanProgress) {
        updateScanProgress(scanProgress = value)
    }

    private suspend fun updateScanProgress(scanProgress: ScanProgress) {
        with(activity) {
            // The bar is visible only while scanning; otherwise it is GONE and takes no layout
            // space.
            val progressVisible = scanProgress.isScanning
            binding.syncProgress.apply {
                visibility = if (progressVisible) View.VISIBLE else View.GONE
                // Scaled by 100 and truncated, so a fraction of 0.456 becomes 45; this is updated
                // even while the bar is hidden.
                this.progress = (scanProgress.progress * 100).toInt()
            }
            // While scanning, the text reads e.g. "Scanned 12 of 40 songs"; otherwise a fixed
            // preparing message is shown.
            binding.syncStatus.text =
                if(scanProgress.isScanning) {
                    val currentProgress = scanProgress.scannedCount
                    val maxProgress = scanProgress.totalCount
                    "Scanned $currentProgress of $maxProgress songs"
                } else {
                    "Preparing your library..."
                }
        }
    }
}
