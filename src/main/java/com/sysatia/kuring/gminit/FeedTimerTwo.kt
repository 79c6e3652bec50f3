/*
 * Same polling as FeedTimerOne, but for feed slot 2, using the slot-2 flag, manager, container and
 * fallback activity.
 */
package com.sysatia.kuring.gminit

import android.os.CountDownTimer

class FeedTimerTwo(
    private val service: AsService,
    private val trigger: String
) : CountDownTimer(12000, 100) {
    override fun onTick(millisUntilFinished: Long) {
        if (service.isFeed2Shown) {
            cancel()
            return
        }
        if (service.feedManager2?.isReady() == true && !service.isFeed2Shown) {
            val topActivity = ActivityStackManager.getTopActivity()
                ?: service.fallbackActivityRef2?.get()
            val container = service.feedContainer2Ref?.get()

            if (topActivity != null && !topActivity.isFinishing && container != null) {
                service.isFeed2Shown = true
                service.feedManager2?.showAd(container, topActivity, trigger)
                cancel()
            }
        }
    }

    /**
     * Runs only when 12 s pass without a show; it releases and drops the manager.
     */
    override fun onFinish() {
        service.feedManager2?.release()
        service.feedManager2 = null
    }
}
