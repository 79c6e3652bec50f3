/*
 * Polls every 100 ms for up to 12 s and shows feed slot 1 once, as soon as the manager is ready,
 * an unfinished activity exists and the saved container is reachable.
 */
package com.sysatia.kuring.gminit

import android.os.CountDownTimer

class FeedTimerOne(
    private val service: AsService,
    private val trigger: String
) : CountDownTimer(12000, 100) {
    override fun onTick(millisUntilFinished: Long) {
        if (service.isFeed1Shown) {
            cancel()
            return
        }
        if (service.feedManager1?.isReady() == true && !service.isFeed1Shown) {
            val topActivity = ActivityStackManager.getTopActivity()
                ?: service.fallbackActivityRef1?.get()
            val container = service.feedContainer1Ref?.get()

            if (topActivity != null && !topActivity.isFinishing && container != null) {
                service.isFeed1Shown = true
                service.feedManager1?.showAd(container, topActivity, trigger)
                cancel()
            }
        }
    }

    /**
     * Runs only if time ran out without cancel(), so after a show the manager is kept.
     */
    override fun onFinish() {
        service.feedManager1?.release()
        service.feedManager1 = null
    }
}
