package unnamed

/** The local proxy that serves Google Drive files. */
interface GDriveStreamProxy {
    fun isRunning(): Boolean

    fun start()
}
