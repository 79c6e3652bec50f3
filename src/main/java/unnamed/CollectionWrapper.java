/*
 * Final subclass of CollectionBase that only hands its delegate collection to the parent
 * constructor.
 */
package unnamed;

import java.util.Collection;

public final class CollectionWrapper extends CollectionBase {
  public CollectionWrapper(Collection delegate) {
    super(delegate);
  }
}
