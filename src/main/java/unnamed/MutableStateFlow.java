package unnamed;

/**
 * Adds writes and compare-and-set to the readable value of StateFlow.
 */
public interface MutableStateFlow extends StateFlow, EditRequestFlow {
    boolean compareAndSet(Object expected, Object updated);

    @Override
    Object getValue();

    void setValue(Object value);
}
