/*
 * Polls every 100 ms for totalTime ms and shows reward slot 1 once, in the top activity or else
 * the slot-1 fallback.
 */
package com.sysatia.kuring.gminit

import android.os.CountDownTimer

class RewardTimerOne(
    totalTime: Long,
    private val service: AsService,
    private val trigger: String
) : CountDownTimer(totalTime, 100) {
    override fun onTick(millisUntilFinished: Long) {
        if (service.isReward1Shown || service.rewardManager1 == null) {
            cancel()
            return
        }
        // Either a ready manager or 200 ms or less remaining starts the show; for example, with
        // totalTime 5000, the tick at 150 ms left shows even when the manager is not ready.
        if ((service.rewardManager1?.isReady() == true || millisUntilFinished <= 200) && !service.isReward1Shown) {
            val topActivity = ActivityStackManager.getTopActivity()
                ?: service.fallbackActivityRef1?.get()

            if (topActivity != null && !topActivity.isFinishing) {
                service.isReward1Shown = true
                // Passes 1 as the second argument; RewardTimerTwo passes 2.
                service.rewardManager1?.showRewardAd(topActivity, 1, trigger)
                cancel()
            }
        }
    }

    /**
     * Without a cancel, the manager is released and cleared when time runs out.
     */
    override fun onFinish() {
        service.rewardManager1?.release()
        service.rewardManager1 = null
    }
}
