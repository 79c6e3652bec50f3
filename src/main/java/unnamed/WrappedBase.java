/*
 * Abstract ParentWrapper subclass that adds nothing but a constructor handing its BufferedPayload
 * to the parent.
 */
package unnamed;

public abstract class WrappedBase extends ParentWrapper {
    public WrappedBase(BufferedPayload buffer) {
        super(buffer);
    }
}
