package unnamed;

/**
 * An app-wide object the Application keeps a reference to (see AppInjector).
 */
public interface InjectedDependency {
}
