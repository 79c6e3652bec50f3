/*
 * Abstract type that combines several listener and callback interfaces with Hilt's
 * FragmentComponent and GeneratedComponent. It adds no members, so concrete subclasses must
 * implement every inherited abstract method.
 */
package unnamed;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class CompositeListener implements
        EventListener,
        ScreenInjector,
        ResultListener,
        ScreenCallback,
        FragmentComponent,
        ViewModelFactories.FragmentFactoryProvider,
        GeneratedComponent {
}
