package unnamed;

public interface ItemLookup extends BaseIndex {
    Literal getItem(ItemContainer container, int index);
}
