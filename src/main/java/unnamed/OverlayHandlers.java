/*
 * A bundle of a coroutine scope and eleven overlay event callbacks, fixed at construction and
 * passed around as one value so consumers read the handlers they need through getters.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class OverlayHandlers {
    public final CoroutineScope scope;
    public final Function0 onClose;
    public final Function0 onOpen;
    /**
     * Function1 handlers take one argument; the argument types are not constrained by this class.
     */
    public final Function1 onSelect;
    public final Function0 onRetry;
    public final Function1 onChange;
    /**
     * Takes two arguments, unlike the other handlers, which take none or one.
     */
    public final Function2 onDrag;
    public final Function1 onTap;
    public final Function0 onReset;
    public final Function0 onHide;
    public final Function0 onStart;
    public final Function0 onStop;

    /**
     * Stores each argument as given with no null checks, so a null handler only fails when a
     * caller invokes it.
     */
    public OverlayHandlers(CoroutineScope scope, Function0 onClose, Function0 onOpen, Function1 onSelect,
            Function0 onRetry, Function1 onChange, Function2 onDrag, Function1 onTap, Function0 onReset,
            Function0 onHide, Function0 onStart, Function0 onStop) {
        this.scope = scope;
        this.onClose = onClose;
        this.onOpen = onOpen;
        this.onSelect = onSelect;
        this.onRetry = onRetry;
        this.onChange = onChange;
        this.onDrag = onDrag;
        this.onTap = onTap;
        this.onReset = onReset;
        this.onHide = onHide;
        this.onStart = onStart;
        this.onStop = onStop;
    }

    public final CoroutineScope getScope() {
        return this.scope;
    }

    public final Function1 getOnSelect() {
        return this.onSelect;
    }

    public final Function0 getOnOpen() {
        return this.onOpen;
    }

    public final Function0 getOnRetry() {
        return this.onRetry;
    }

    public final Function0 getOnReset() {
        return this.onReset;
    }

    public final Function0 getOnHide() {
        return this.onHide;
    }

    public final Function0 getOnClose() {
        return this.onClose;
    }

    public final Function1 getOnChange() {
        return this.onChange;
    }

    public final Function2 getOnDrag() {
        return this.onDrag;
    }

    public final Function0 getOnStart() {
        return this.onStart;
    }

    public final Function0 getOnStop() {
        return this.onStop;
    }
}
