/*
 * Registration points for select clauses: one takes a result-bearing clause with a two-argument
 * callback, the other a plain clause with a one-argument handler.
 */
package unnamed;

import kotlinx.coroutines.selects.SelectClause;
import kotlinx.coroutines.selects.SelectClause1;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface HandlerRegistry {

    void registerCallback(SelectClause1 callbackClause, Function2 function2);

    void registerHandler(SelectClause selectClause, Function1 function1);
}
