/*
 * Interface for a list whose change operations return an ImmutableList2 instead of changing it in
 * place, plus a Builder for batched edits that yields one through build. Defaults supplies static
 * helpers that forward to these operations.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.Collection;
import java.util.List;

public interface ImmutableList2 extends SubList, Collection, KMappedMarker {
  ImmutableList2 removeAt(final int index);

  ImmutableList2 setting(final int index, final Object element);

  ImmutableList2 adding(final Object element);

  ImmutableList2 adding(final int index, final Object element);

  ImmutableList2 addingAll(final Collection elements);

  ImmutableList2 removingAll(final Collection elements);

  ImmutableList2.Builder builder();

  abstract class Defaults {
    public static ImmutableList2 plus(final ImmutableList2 list, final Object element) {
      return list.adding(element);
    }

    public static ImmutableList2 plusAll(final ImmutableList2 list, final Collection elements) {
      // Fails with NullPointerException on a null collection before delegating to addingAll.
      elements.getClass();
      return list.addingAll(elements);
    }

    public static SubList subList(final ImmutableList2 list, final int fromIndex, final int toIndex) {
      // Delegates to SubList's shared default.
      return SubList.Defaults.subList(list, fromIndex, toIndex);
    }
  }

  interface Builder extends List, Collection, ReadOnlyListBuilder, MutableCollectionMarker {
    ImmutableList2 build();
  }
}
