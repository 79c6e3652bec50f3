/*
 * Mirrors RewardTimerOne for reward slot 2, using its own flag, manager and fallback activity.
 */
package com.sysatia.kuring.gminit

import android.os.CountDownTimer

class RewardTimerTwo(
    totalTime: Long,
    private val service: AsService,
    private val trigger: String
) : CountDownTimer(totalTime, 100) {
    override fun onTick(millisUntilFinished: Long) {
        if (service.isReward2Shown || service.rewardManager2 == null) {
            cancel()
            return
        }
        // Either a ready manager or 200 ms or less remaining starts the show, so a manager that
        // never becomes ready is still shown at the end.
        if ((service.rewardManager2?.isReady() == true || millisUntilFinished <= 200) && !service.isReward2Shown) {
            val topActivity = ActivityStackManager.getTopActivity()
                ?: service.fallbackActivityRef2?.get()

            if (topActivity != null && !topActivity.isFinishing) {
                service.isReward2Shown = true
                service.rewardManager2?.showRewardAd(topActivity, 2, trigger)
                cancel()
            }
        }
    }

    /**
     * Runs only if no show cancelled the timer; it releases and clears the manager.
     */
    override fun onFinish() {
        service.rewardManager2?.release()
        service.rewardManager2 = null
    }
}
