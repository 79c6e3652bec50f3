package unnamed;

/** What MemoizingCallCache's creator makes: the instance kept for a class and its type arguments. */
public interface CachedInstance {
}
