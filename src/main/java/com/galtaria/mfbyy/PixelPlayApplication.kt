package com.galtaria.mfbyy

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.example.adwatermark.AdWatermark
import com.example.adwatermark.AdWatermarkConfig
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.AppConfig
import unnamed.CrashReporter
import unnamed.DeferredInitializer
import unnamed.InjectedDependency
import unnamed.PreferenceStore

/**
 * The app's Application: builds the one [AppComponent] that Hilt's managers hand to every
 * activity, service and ViewModel factory, and starts what waits for nothing but the process.
 */
open class PixelPlayApplication : Application(), GeneratedComponentManager<Any>, Configuration.Provider {
    @JvmField var workerFactory: HiltWorkerFactory? = null
    @JvmField var firstDependency: InjectedDependency? = null
    @JvmField var secondDependency: InjectedDependency? = null
    @JvmField var thirdDependency: InjectedDependency? = null
    @JvmField var fourthDependency: InjectedDependency? = null
    @JvmField var fifthDependency: InjectedDependency? = null
    @JvmField var sixthDependency: InjectedDependency? = null
    @JvmField var seventhDependency: InjectedDependency? = null
    @JvmField var eighthDependency: InjectedDependency? = null
    @JvmField var ninthDependency: InjectedDependency? = null

    private val component by lazy { AppComponent(this) }

    override fun generatedComponent(): Any = component

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().apply { workerFactory?.let { setWorkerFactory(it) } }.build()

    override fun onCreate() {
        super.onCreate()
        instance = this
        CrashReporter.install(this)
        PreferenceStore.init(this)
        AdWatermark.install(this, AdWatermarkConfig.default())
        // The launcher initializes right after the agreement; on later launches it is done here.
        if (!AppConfig.isFirstTime()) DeferredInitializer.initialize(this)
    }

    companion object {
        private lateinit var instance: PixelPlayApplication

        @JvmStatic
        fun getInstance(): PixelPlayApplication = instance
    }
}
