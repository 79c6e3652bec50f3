/*
 * Function-reference object of arity three that routes select registration to
 * DelaySelectClause.register; the single shared INSTANCE is what SelectClause0Impl receives.
 */
package unnamed;

import kotlinx.coroutines.selects.SelectInstance;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class DelaySelectRegistrar extends FunctionReferenceImpl implements Function3 {
  public static final DelaySelectRegistrar INSTANCE;

  static {
    INSTANCE = new DelaySelectRegistrar();
  }

  public DelaySelectRegistrar() {
    super(3, DelaySelectClause.class, "register", "register(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);
  }

  public final void register2(final DelaySelectClause delaySelectClause, final SelectInstance instance, final Object param) {
    DelaySelectClause.register(delaySelectClause, instance, param);
  }

  @Override
  public Object invoke(final Object clause, final Object instance, final Object param) {
    // Arguments arrive untyped and are cast here, so a wrong type throws ClassCastException;
    // returning Unit satisfies Function3.
    this.register2((DelaySelectClause)clause, (SelectInstance)instance, param);
    return Unit.INSTANCE;
  }
}
