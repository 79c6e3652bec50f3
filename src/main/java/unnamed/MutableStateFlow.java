/*
 * StateFlow that is also a MutableSharedFlow, adding compareAndSet plus a value getter and setter.
 */
package unnamed;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.StateFlow;

public interface MutableStateFlow extends StateFlow, MutableSharedFlow {
    boolean compareAndSet(Object expected, Object updated);

    @Override
    Object getValue();

    void setValue(Object value);
}
