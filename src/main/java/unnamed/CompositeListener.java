package unnamed;

/**
 * Only gathers these interfaces; concrete subclasses implement every method.
 */
public abstract class CompositeListener implements
        EventListener,
        ScreenInjector,
        ResultListener,
        ScreenCallback,
        ComponentMarker,
        ViewModelFactories.FragmentFactoryProvider,
        Observer {
}
