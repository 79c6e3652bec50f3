/*
 * Turns a ComposableMetrics snapshot into readable lines about parameters and state.
 * describeChanges lists the parameters, then the changed states, then adds summary lines for
 * unstable parameters and for changed state names. Every value is formatted through safeToString,
 * so a toString that throws cannot stop the listing. report builds tag, duration and filter
 * fragments, calls beginReport, endReport and reset on the metrics in that order, and only then
 * describes the metrics and walks the lines.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class RecompositionReporter implements ReportListener {
    public final String reportTitle = "Recomposition";

    public final List describeChanges(ComposableMetrics metrics) {
        Iterable it;
        List messages = new ArrayList();
        it = metrics.getParameters();
        String description;
        for (Object element : it) {
            ParameterChange p = (ParameterChange) element;
            // Four cases per parameter: a changed one shows old → new; an unchanged one with an
            // old value shows its stability plus old → new; without an old value, only stability
            // and the new value appear. For example, a stable Int with old and new value 3 gives
            // "[param] count: Int stable (3 → 3)".
            description = p.isChanged() ? 
                    "changed (" + safeToString(p.getOldValue()) + " → " + safeToString(p.getNewValue()) + ")" :
                    p.hasOldValue() ? 
                            (p.isStable() ? "stable" : "unstable") + " (" + safeToString(p.getOldValue()) + " → " + safeToString(p.getNewValue()) + ")" :
                            p.isStable() ? 
                                    "stable (" + safeToString(p.getNewValue()) + ")" :
                                    "unstable (" + safeToString(p.getNewValue()) + ")";
            messages.add("[param] " + p.getName() + ": " + p.getType() + " " + description);
        }
        
        it = metrics.getStates();
        final String changedPrefix = "changed (";
        for (Object element : it) {
            StateSnapshot s = (StateSnapshot) element;
            // Only changed states produce a line, and a non-null origin is added after a ← arrow,
            // for example "[state] x: Int changed (1 → 2) ← click".
            if (s.isChanged()) {
                String from = safeToString(s.getOldValue());
                String to = safeToString(s.getNewValue());
                String origin = s.getOrigin();
                String originSuffix = origin != null ? " ← " + origin : "";
                messages.add("[state] " + s.getName() + ": " + s.getType() + " " + changedPrefix + from + " → " + to + ")" + originSuffix);
            }
        }
        
        if (!metrics.getUnstableParameters().isEmpty()) {
            // The unstable parameters appear through their own toString.
            String unstableMessage = "Unstable parameters: " + metrics.getUnstableParameters();
            messages.add(unstableMessage);
        }
        
        // The states are scanned a second time to gather the names of the changed ones into one
        // summary line; if none changed, no line is added.
        it = metrics.getStates();
        final Collection changedStates = new ArrayList();
        for (Object element : it) {
            StateSnapshot state = (StateSnapshot) element;
            if (state.isChanged()) {
                changedStates.add(element);
            }
        }
        final List list = (List) changedStates;
        // collectionSizeOrDefault sizes the name list to the number of changed states.
        final Collection changedNames = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) list, 10));
        for (Object item : list) {
            StateSnapshot state = (StateSnapshot) item;
            changedNames.add(state.getName());
        }
        if (!changedNames.isEmpty()) {
            messages.add("State changes: " + changedNames);
        }
        
        return messages;
    }

    /**
     * Returns "null" for null and toString otherwise; if toString throws, it falls back to the
     * simple class name plus the hash code in hex, for example Foo@1f for hash 31.
     */
    public final String safeToString(Object value) {
        if (value == null) {
            return "null";
        }
        String simpleName;
        try {
            return value.toString();
        } catch (Throwable ignored) {
            simpleName = value.getClass().getSimpleName();
            String hash = Integer.toString(value.hashCode(), CharUtils.checkRadix(16));
            return simpleName + "@" + hash;
        }
    }

    @Override
    public void report(ComposableMetrics metrics) {
        // The header parts and message lines are assembled but not emitted anywhere.
        String tag = "";
        if (metrics.getTag().length() > 0) {
            String idInfo = metrics.getTag();
            tag = " (tag: " + idInfo + ")";
        }
        String timeStamp = "";
        // Durations of zero or less add no fragment; 1,500,000 ns becomes 1.5 ms and is formatted
        // in the default locale as " (1.50ms)".
        if (metrics.getDurationNanos() > 0L) {
            double millis = metrics.getDurationNanos() / 1e6;
            timeStamp = String.format(" (%.2fms)", Arrays.copyOf(new Object[]{millis}, 1));
        }
        String filter = "";
        if (metrics.getFilter().length() > 0) {
            String filterName = metrics.getFilter();
            filter = " (fq: " + filterName + ")";
        }

        // These three lifecycle calls come before describeChanges reads the parameters and states.
        metrics.beginReport();
        metrics.endReport();
        metrics.reset();

        List changesMessages = describeChanges(metrics);
        Iterator iterator = changesMessages.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int nextIndex = index + 1;
            // index is negative only after an int overflow past Integer.MAX_VALUE lines, which
            // throwIndexOverflow reports.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String message = (String) next;
            changesMessages.size();
            index = nextIndex;
        }
    }
}
