package unnamed;

public abstract class SequenceFactory {
    public static final ItemSequence items(ItemSource itemSource) {
        // getClass() fails fast with NullPointerException when itemSource is null.
        itemSource.getClass();
        return SequenceWrappers.DEFAULT.wrap(SequenceSupport.iteratorOf(itemSource));
    }

    public static final ItemSequence itemAt(ItemSource itemSource, int i) {
        itemSource.getClass();
        return SequenceWrappers.DEFAULT.wrap(SequenceSupport.atIndex(itemSource, i));
    }
}
