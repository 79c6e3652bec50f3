/*
 * Defines a Cast data store whose operations suspend, each taking a Continuation and returning
 * Object as Kotlin suspend calls do, covering removal, saving, bulk insert, clearing, refresh,
 * counting and readiness, plus observeState as a Flow stream.
 */
package unnamed;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface CastRepository {
    Object removeEntry(String str, Continuation continuation);

    Object saveRecord(CastRecord castRecord, Continuation continuation);

    Object clearAll(Continuation continuation);

    Object refreshAll(Continuation continuation);

    Object countEntries(Continuation continuation);

    Object insertAll(List list, Continuation continuation);

    Object awaitReady(Continuation continuation);

    Object loadDeviceStatus(String str, Continuation continuation);

    Flow observeState();
}
