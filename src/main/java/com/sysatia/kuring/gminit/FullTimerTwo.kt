/*
 * Same flow as FullTimerOne, but for full slot 2, with its own flag, manager and fallback
 * activity.
 */
package com.sysatia.kuring.gminit

import android.os.CountDownTimer

class FullTimerTwo(
    totalTime: Long,
    private val service: AsService,
    private val trigger: String
) : CountDownTimer(totalTime, 100) {
    override fun onTick(millisUntilFinished: Long) {
        if (service.isFull2Shown || service.fullManager2 == null) {
            cancel()
            return
        }
        // With 200 ms or less left, the show is forced whether or not the manager reports ready.
        val isReady =
            (service.fullManager2?.isReady() == true || millisUntilFinished <= 200)

        if (isReady && !service.isFull2Shown) {
            val topActivity = ActivityStackManager.getTopActivity()
                ?: service.fallbackActivityRef2?.get()

            if (topActivity != null && !topActivity.isFinishing) {
                service.isFull2Shown = true
                service.fullManager2?.showInterstitialFullAd(topActivity, trigger)
                cancel()
            }
        }
    }

    /**
     * Reached only when time runs out without a show or cancel; it frees the slot.
     */
    override fun onFinish() {
        service.fullManager2?.release()
        service.fullManager2 = null
    }
}
