/*
 * Polls every 100 ms for totalTime ms and shows full slot 1 once in the top or fallback activity.
 */
package com.sysatia.kuring.gminit

import android.os.CountDownTimer

class FullTimerOne(
    totalTime: Long,
    private val service: AsService,
    private val trigger: String
) : CountDownTimer(totalTime, 100) {
    override fun onTick(millisUntilFinished: Long) {
        // A null manager means cleanUpAfterShow or an earlier onFinish already dropped it.
        if (service.isFull1Shown || service.fullManager1 == null) {
            cancel()
            return
        }
        // In the last 200 ms the show is tried even if isReady() is false; with totalTime 12000,
        // ticks at 200 ms or less remaining force the attempt.
        val isReady =
            (service.fullManager1?.isReady() == true || millisUntilFinished <= 200)

        if (isReady && !service.isFull1Shown) {
            val topActivity = ActivityStackManager.getTopActivity()
                ?: service.fallbackActivityRef1?.get()

            // Check isFinishing
            if (topActivity != null && !topActivity.isFinishing) {
                service.isFull1Shown = true
                service.fullManager1?.showInterstitialFullAd(topActivity, trigger)
                cancel()
            }
        }
    }

    /**
     * Runs only if no cancel() happened, then releases and drops the manager.
     */
    override fun onFinish() {
        service.fullManager1?.release()
        service.fullManager1 = null
    }
}
