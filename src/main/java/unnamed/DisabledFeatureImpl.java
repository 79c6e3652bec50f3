/*
 * LockFreeQueue subclass whose constructor always passes false to the superclass constructor.
 */
package unnamed;

public final class DisabledFeatureImpl extends LockFreeQueue {
    public DisabledFeatureImpl() {
        super(false);
    }
}
