/*
 * Forwards Android trim and low-memory callbacks to a ControllerHost held only by weak reference,
 * and tears itself down through destroy once that host has been collected. registerCallbacks must
 * run before any callbacks arrive, and ensureController builds the TrimController lazily. Every
 * method is synchronized on this instance, so calls from callback and caller threads are
 * serialized over the shared destroyed, context, controller and enabled fields.
 */
package unnamed

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import java.lang.ref.WeakReference

class ControllerMemoryListener(owner: ControllerHost) : ComponentCallbacks2,
    TrimController.TrimListener {
    private val ownerRef: WeakReference<ControllerHost> = WeakReference(owner)

    // Transient state, created on demand.
    private var destroyed = false
    private var context: Context? = null
    private var controller: TrimController? = null
    private var enabled = true

    /**
     * Returns the last known enabled state, creating the [TrimController] first if needed.
     */
    @Synchronized
    fun isEnabled(): Boolean {
        ensureController()
        return enabled
    }

    @Synchronized
    fun destroy() {
        // Makes destroy idempotent, because every entry point calls it again whenever the weak
        // reference is empty.
        if (destroyed) {
            return
        }
        destroyed = true

        // Null when registerCallbacks never ran, in which case there is nothing to unregister.
        context?.unregisterComponentCallbacks(this)

        controller?.shutdown()

        ownerRef.clear()
    }

    /**
     * The [TrimController] is not constructed until it is first needed.  This method will ensure
     * that the controller exists.
     */
    @Synchronized
    fun ensureController() {
        val owner = ownerRef.get()
        if (owner == null) {
            destroy()
            return
        }

        if (controller == null) {
            // Chosen once: a host whose capabilities support trim gets a factory-built controller
            // with this as its listener, and any other host gets a NoopController.
            controller = when {
                owner.capabilities().supportsTrim() -> {
                    val context = owner.getContext()
                    owner.touch()
                    ControllerFactory.create(context, this, null)
                }

                else -> {
                    NoopController()
                }
            }

            // Seeds the cached flag from the new controller, and later changes arrive only through
            // setEnabled.
            enabled = controller!!.enabled
        }
    }

    /**
     * Calling this method will register this listener with [Context], which will be obtained from
     * the [ControllerHost].
     */
    @Synchronized
    fun registerCallbacks() {
        val owner = ownerRef.get()
        if (owner == null) {
            destroy()
            return
        }

        // Registers at most once, so a second call keeps the first Context.
        if (context == null) {
            context = owner.getContext()
            context!!.registerComponentCallbacks(this)
        }
    }

    @Synchronized
    override fun onConfigurationChanged(newConfig: Configuration) {
        val owner = ownerRef.get()
        if (owner == null) {
            destroy()
            return
        }
    }

    @Synchronized
    override fun onLowMemory() {
        // Maps low memory to the strongest trim level, so the host handles both callbacks through
        // one path.
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
    }

    @Synchronized
    override fun onTrimMemory(level: Int) {
        val owner = ownerRef.get()
        if (owner == null) {
            destroy()
            return
        }

        owner.touch()
        owner.onTrim(level)
    }

    @Synchronized
    override fun setEnabled(enabled: Boolean) {
        val owner = ownerRef.get()
        if (owner == null) {
            destroy()
            return
        }

        owner.touch()
        this.enabled = enabled
    }
}
