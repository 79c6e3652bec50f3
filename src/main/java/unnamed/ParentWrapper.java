package unnamed;

/** A wrapper over one BufferedPayload, handed in by its subclasses. */
public abstract class ParentWrapper {
    public final BufferedPayload buffer;

    public ParentWrapper(BufferedPayload buffer) {
        this.buffer = buffer;
    }
}
