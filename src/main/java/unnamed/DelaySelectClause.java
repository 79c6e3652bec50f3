/*
 * Implements a select clause that fires after a delay in milliseconds. asSelectClause wraps it
 * with DelaySelectRegistrar, which calls register and then registerDelay when a select is built;
 * the delay either selects at once or schedules completeDelay on the context's Delay.
 */
package unnamed;

import kotlinx.coroutines.selects.SelectInstance;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.selects.SelectClause;
import kotlinx.coroutines.selects.SelectClause0Impl;
import kotlinx.coroutines.selects.SelectImplementation;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public final class DelaySelectClause {
  public final long timeMillis;

  public DelaySelectClause(final long timeMillis) {
    super();
    this.timeMillis = timeMillis;
  }

  public static void completeDelay(final SelectInstance instance, final DelaySelectClause clause) {
    // trySelect lets this clause win only if no other clause has already been selected.
    instance.trySelect(clause, Unit.INSTANCE);
  }

  public final void registerDelay(final SelectInstance instance, final Object param) {
    final long timeMillis;
    timeMillis = this.timeMillis;
    // Zero or negative delays select during registration without scheduling anything.
    if (timeMillis <= 0L) {
      instance.selectInRegistrationPhase(Unit.INSTANCE);
    } else {
      final Runnable runnable;
      runnable = () -> completeDelay(instance, this);
      instance.getClass();
      final SelectImplementation continuation;
      // The select instance must be a SelectImplementation; otherwise this throws ClassCastException.
      continuation = (SelectImplementation) instance;
      final CoroutineContext context;
      context = instance.getContext();
      // The timeout handle is disposed when the select completes, so the timer is cancelled if
      // another clause wins first.
      continuation.disposeOnCompletion(DelayKt.getDelay(context).invokeOnTimeout(timeMillis, runnable, context));
    }
  }

  public final SelectClause asSelectClause() {
    return new SelectClause0Impl(this, DelaySelectRegistrar.INSTANCE, null);
  }

  public static final void register(final DelaySelectClause delaySelectClause, final SelectInstance instance, final Object param) {
    delaySelectClause.registerDelay(instance, param);
  }
}
