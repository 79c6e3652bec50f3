/*
 * Interface adding separate tests for a failure and for a plain value.
 */
package unnamed;

public interface ErrorAwarePredicate extends AwaitableTask {
   boolean acceptsError(Throwable error);

   boolean acceptsValue(Object value);
}
