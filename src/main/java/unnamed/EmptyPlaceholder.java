/*
 * A final class with just an empty public constructor and no fields or methods.
 */
package unnamed;

public final class EmptyPlaceholder {
    public EmptyPlaceholder() {
        // 空的实现
    }
}
