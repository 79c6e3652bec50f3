package com.galtaria.mfbyy.presentation.screens

import android.animation.ObjectAnimator
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.gyf.immersionbar.ImmersionBar
import com.sysatia.kuring.gminit.DoubleSplashManager
import com.galtaria.mfbyy.APP
import com.galtaria.mfbyy.AppSettings
import com.galtaria.mfbyy.MainActivity
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.presentation.base.BaseActivity
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.umeng.commonsdk.utils.UMUtils
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActiveEvent
import unnamed.ActivityLauncherBinding
import unnamed.AdReporter2
import unnamed.AppConfig
import unnamed.AppDataStore
import unnamed.BackupSettingsStore
import unnamed.DeferredInitializer
import unnamed.DeviceInfoHelper
import org.greenrobot.eventbus.EventBus as EventHub
import org.greenrobot.eventbus.Subscribe as OnEvent
import unnamed.PrivacyAgreementDialog
import unnamed.PrivacyHelper
import unnamed.ResultListener2
import unnamed.UmengInitHelper

class YDLauncherActivity : BaseActivity() {

    private lateinit var binding: ActivityLauncherBinding
    private var splashManager: DoubleSplashManager? = null
    private var progressAnimator: ObjectAnimator? = null
    private var targetActivityName = "YXJMainSplashActivity"
    /**
     * Every delayed step is posted through this handler so onDestroy can drop all pending
     * callbacks at once.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Stays -1 when the launch intent carries no "position" extra, and is passed to MainActivity
     * unchanged.
     */
    private var position: Int = -1

    // =========================================================
    // Loading progress animation
    // =========================================================

    /**
     * Animate the loading progress bar from current value to target.
     */
    private fun animateProgress(target: Int, durationMs: Long) {
        // Only one animator runs at a time. The new one starts from the bar's current value, so a
        // later target continues from wherever the cancelled one stopped.
        progressAnimator?.cancel()
        progressAnimator = ObjectAnimator.ofInt(binding.progressBar, "progress", binding.progressBar.progress, target).apply {
            duration = durationMs
            start()
        }
    }

    // =========================================================
    // Step 1: Privacy Agreement
    // =========================================================

    private fun showPrivacyDialog() {
        PrivacyAgreementDialog.showAgreement(this, object : ResultListener2 {
            override fun onComplete() {
                // On agree -> show progress bar, hide ad view
                binding.progressBar.visibility = View.VISIBLE
                binding.adView.visibility = View.GONE

                // Animate progress to 25%
                animateProgress(25, 3000)

                // Initialize remaining services after agreement
                initAppAfterAgree()
            }

            // Declining the agreement ends the whole process, not just this screen.
            override fun onError() {
                // On disagree -> kill process
                Process.killProcess(Process.myPid())
            }
        })
    }

    /**
     * Initialization that runs after the user agrees to the privacy policy.
     *
     * Executes in order:
     * 1. Clear the agreement flag and initialize services via [DeferredInitializer]
     * 2. On a background thread:
     *    a. Fetch client IP address
     *    b. Cache device ID
     *    c. Cache push registration ID
     * 3. Show [PrivacyHelper.showDialog] on the UI thread
     */
    private fun initAppAfterAgree() {
        // The flag is cleared before any initialization runs, so a repeated onComplete returns
        // here and does not initialize twice.
        if (!AppConfig.isFirstTime()) return
        AppConfig.setFirstTime(false)
        DeferredInitializer.initialize(APP.getInstance() as Application)
        Thread {
            // The first failing step skips the caching steps after it, but the dialog below is
            // still shown.
            try {
                AdReporter2.fetchClientIp()
                AppSettings.deviceId = PrivacyHelper.getDeviceId(this@YDLauncherActivity)
                AppSettings.registrationId = DeviceInfoHelper.getRegistrationId(this@YDLauncherActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The dialog touches views, so it is posted back to the main thread once the
            // background work ends.
            runOnUiThread {
                PrivacyHelper.showDialog(this@YDLauncherActivity)
            }
        }.start()
    }

    // =========================================================
    // Step 3: Splash flow after privacy consent
    // =========================================================

    /**
     * Splash flow once privacy consent has been granted.
     *
     * - Ads enabled and splash mode off: progress 100%, exit splash immediately
     * - Otherwise, unless [AppSettings.isUserConsent] is already set: set
     *   [AppSettings.splashLocked], progress 30%, then [advanceProgress] after 500ms
     */
    private fun handleSplashFlow() {
        // The splash mode is read again from config on every call, not cached.
        AppSettings.splashModeOn = AppConfig.getSplashMode() == "1"

        if (AppConfig.isAdEnabled && !AppSettings.splashModeOn) {
            // Skip splash ads: immediately complete to 100%
            animateProgress(100, 500)
            finishSplash()
            return
        }

        // When isUserConsent is already set, this method neither moves the progress bar nor
        // schedules navigation.
        if (!AppSettings.isUserConsent) {
            AppSettings.splashLocked = true
            animateProgress(30, 500)
            // This 500ms delay matches the 30% animation, so the 90% creep starts after it
            // completes.
            mainHandler.postDelayed({
                advanceProgress()
            }, 500)
        }
    }

    // =========================================================
    // Step 4: Start ad loading
    // =========================================================

    /**
     * Advance progress to 90% and begin splash ad loading.
     */
    private fun advanceProgress() {
        // A slow 7s creep that stops at 90%. Only onGoToMain takes the bar to 100%.
        animateProgress(90, 7000)
        loadSplashAds()
    }

    // =========================================================
    // Step 5: Double splash ad management
    // =========================================================

    /**
     * Load and display the double-splash ad system.
     *
     * Creates a [DoubleSplashManager] on the splash container with a callback:
     * - [DoubleSplashManager.DoubleSplashListener.onGoToMain]:
     *   Animates progress to 100% and finishes the splash flow.
     *
     * The splash style is 1 when [AppConfig.getSplashStyle] returns 1, otherwise 2.
     */
    private fun loadSplashAds() {
        // The same container is passed for both splash views.
        splashManager = DoubleSplashManager(
            this, binding.splashContainer, binding.splashContainer,
            object : DoubleSplashManager.DoubleSplashListener {
                override fun onGoToMain() {
                    animateProgress(100, 200)
                    finishSplash()
                }
            },
            if (AppConfig.getSplashStyle() == 1) 1 else 2
        )
        // The container is made visible before loadAds so the ads have somewhere to show.
        binding.splashContainer.visibility = View.VISIBLE
        splashManager?.loadAds()
    }

    // =========================================================
    // Step 6: Finish splash and navigate
    // =========================================================

    /**
     * Mark the splash loading as complete.
     *
     * Ends any pending progress animation at its target. Unless [AppSettings.isAnalyticsEnabled]
     * is already set, sets the privacy and analytics flags and navigates to the
     * next screen (MainActivity or SetupActivity) after a 500ms delay.
     */
    private fun finishSplash() {
        // End any running progress animation so the bar shows its target value
        progressAnimator?.end()
        // Navigation is only scheduled while isAnalyticsEnabled is false. Otherwise this call only
        // ends the animation.
        if (!AppSettings.isAnalyticsEnabled) {
            AppSettings.isUserConsent = true
            AppSettings.isAnalyticsEnabled = true
            mainHandler.postDelayed({
                navigateToNext()
            }, 500)
        }
    }

    /**
     * Navigate to the next activity based on whether setup was finished (the flag setup saves).
     *
     * - Setup done: -> MainActivity (passing position)
     * - Not yet: -> SetupActivity
     */
    private fun navigateToNext() {
        // Releases the lock taken in handleSplashFlow before leaving the screen.
        AppSettings.splashLocked = false
        val isUserLoggedIn = runBlocking { BackupSettingsStore(AppDataStore.getDataStore(this@YDLauncherActivity)).initialSetupDone.first() }
        if (isUserLoggedIn) {
            val mainIntent = Intent(this, MainActivity::class.java).apply {
                putExtra("position", position)
            }
            startActivity(mainIntent)
        } else {
            startActivity(Intent(this, SetupActivity::class.java))
        }
        // Finishing keeps Back from returning to the launcher.
        finish()
    }

    // =========================================================
    // Umeng SDK initialization
    // =========================================================

    /**
     * Initialize the Umeng SDK; in the main process this runs on a background thread.
     */
    private fun initUmeng() {
        UMConfigure.setLogEnabled(true)

        // In the main process the SDK starts on a worker thread to keep startup off the UI thread.
        // Other processes initialize synchronously.
        if (UMUtils.isMainProgress(this)) {
            Thread {
                UmengInitHelper.initUmengSdk(applicationContext)
            }.start()
        } else {
            UmengInitHelper.initUmengSdk(applicationContext)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The androidx splash screen must be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
    }

    override fun initView(mRootView: View, savedInstanceState: Bundle?) {
        APP.init(this)
        binding = ActivityLauncherBinding.bind(mRootView)


        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().init()

        // Register for event bus events.
        if (!EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().register(this)
        }

        intent?.let {
            position = it.getIntExtra("position", -1)
        }

        // Disable analytics before privacy agreement
        AppSettings.isAnalyticsEnabled = false

        // The device model is read only after agreement. Any failure stores an empty string.
        if (!AppConfig.isFirstTime()) {
            try {
                AppSettings.deviceModel = PrivacyHelper.getDeviceModel(this)
            } catch (e: Exception) {
                AppSettings.deviceModel = ""
            }
        }

        // Remember the shortcut type the app was launched with
        intent?.getStringExtra("shortcut_type")?.let {
            // An empty extra is ignored and the earlier stored value is kept.
            if (it.isNotEmpty()) {
                AppSettings.lastKnownLocation = it
            }
        }

        // Step 1: Privacy agreement check
        if (AppConfig.isFirstTime()) {
            // Show privacy agreement dialog
            showPrivacyDialog()
        } else {
            // Previously agreed -> proceed directly


            val cachedToken = AppConfig.loginToken
            // TextUtils.isEmpty treats a null token as empty, so a missing token also routes by
            // login state.
            if (TextUtils.isEmpty(cachedToken)) {
                // No cached token -> user not logged in
                routeByLoginState()
            } else {
                checkAdsAndProceed()
            }
        }

    }

    // =========================================================
    // Step 2: Login routing and ad flow check
    // =========================================================

    /**
     * Route based on login state.
     *
     * - If a user agent is set: report device info
     * - Otherwise: launch the login screen
     */
    private fun routeByLoginState() {
        if (!TextUtils.isEmpty(AppSettings.userAgent)) {
            AdReporter2.reportDeviceInfo(this, 2)
        } else {
            PrivacyHelper.launchLogin(this, 2)
        }
    }

    /**
     * Check if ad flow is enabled and proceed accordingly.
     * - If not enabled: set progress to 100% and finish the splash
     * - If splash flow is "2": finish the splash
     * - Otherwise: request privacy consent, then continue with [handleSplashFlow]
     */
    private fun checkAdsAndProceed() {
        // Ads run only when the config key equals apiKey and splash mode is "1". Otherwise the bar
        // jumps to 100% and the screen finishes.
        if (AppConfig.getConfigKey() != AppSettings.apiKey || AppConfig.getSplashMode() != "1") {
            // Ads not enabled: set progress to 100%
            animateProgress(100, 500)
            finishSplash()
            return
        }

        // Flow "2" finishes without moving the progress bar.
        if (AppConfig.getSplashFlow() == "2") {
            finishSplash()
            return
        }

        // Both outcomes of the consent request end in a finishSplash call, either directly or via
        // the ad callback.
        APP.requestPrivacy { consent ->
            if (consent) {
                handleSplashFlow()
            } else {
                animateProgress(100, 300)
                finishSplash()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a late animator or navigateToNext from touching a destroyed
        // activity.
        progressAnimator?.cancel()
        splashManager?.release()
        if (EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().unregister(this)
        }
        mainHandler.removeCallbacksAndMessages(null)
        // navigateToNext may never run once callbacks are removed, so the lock is released here
        // too.
        AppSettings.splashLocked = false
    }

    /**
     * Delivered on the main thread because the handler changes views and window flags.
     */
    @OnEvent(threadMode = ThreadMode.MAIN)
    fun onMessageVideoEvent(msg: ActiveEvent) {
        if (msg.isActive) {
            // Splash mode "1": secure the window and initialize Umeng
            if (AppConfig.getSplashMode() == "1") {
                // FLAG_SECURE keeps this window out of screenshots and screen recordings.
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                initUmeng()
            }

            // Now check the ads flow
            binding.adView.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
            checkAdsAndProceed()
        } else {
            // Inactive events with a source other than 1 or 2 change nothing.
            if (msg.source == 2) {
                // Show ad view instead of progress
                binding.adView.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
                // Set up skip button
                binding.skipButton?.setOnClickListener { v: View? ->
                    binding.adView?.visibility = View.GONE
                    // The skip button hides the ad view at once, then routes by login state after
                    // 300ms.
                    mainHandler.postDelayed({
                        binding.progressBar.visibility = View.VISIBLE
                        routeByLoginState()
                    }, 300)
                }
            } else if (msg.source == 1) {
                routeByLoginState()
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_launcher
    }
}
