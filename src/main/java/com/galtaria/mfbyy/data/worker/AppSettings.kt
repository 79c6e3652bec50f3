package com.galtaria.mfbyy.data.worker

/** Told by [SyncManager] each time it enqueues a sync that the caller asked to be notified of. */
fun interface AppSettings {
    fun notifyChanged()
}
