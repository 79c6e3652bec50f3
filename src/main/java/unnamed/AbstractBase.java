/*
 * Abstract class that adds no members of its own to AbstractBaseContainer.
 */
package unnamed;

public abstract class AbstractBase extends AbstractBaseContainer {
}
