/*
 * A ValueSource that only stores the AwaitableTask it is given.
 */
package unnamed;

public final class ValueHolder implements ValueSource {
    public final AwaitableTask value;

    public ValueHolder(AwaitableTask value) {
        this.value = value;
    }
}
