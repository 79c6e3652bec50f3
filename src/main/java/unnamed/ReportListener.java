package unnamed;

/** Receives the metrics of one recomposition (Logging hands each logged event to it). */
public interface ReportListener {
    void report(ComposableMetrics metrics);
}
