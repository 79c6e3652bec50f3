/*
 * Builds ViewModel factories for fragments and activities through Hilt. Each static method obtains
 * a FactoryComponent from the host through an entry-point interface. The component then wraps the
 * caller's delegate factory in a HiltViewModelFactory, together with its factory map and
 * ViewModelComponentBuilder. Both paths end in the same createFactory call, and the host is used
 * only for the entry-point lookup.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.Preconditions;

import java.util.Map;

public abstract class ViewModelFactories {

    public interface ActivityFactoryProvider {
        FactoryComponent getComponent();
    }

    public interface FragmentFactoryProvider {
        FactoryComponent getComponent();
    }

    /**
     * Looks up the {@link FactoryComponent} for the fragment and wraps the given delegate factory with it.
     */
    public static ViewModelProvider.Factory fragmentViewModelFactory(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        // EntryPoints.get resolves the interface from the fragment's Hilt-generated component, so
        // the lookup works only for fragments that provide one.
        FragmentFactoryProvider factoryProvider = (FragmentFactoryProvider) EntryPoints.get(fragment, FragmentFactoryProvider.class);
        return factoryProvider.getComponent().fragmentFactory(fragment, delegateFactory);
    }

    public static ViewModelProvider.Factory activityViewModelFactory(ComponentActivity componentActivity, ViewModelProvider.Factory delegateFactory) {
        ActivityFactoryProvider factoryProvider = (ActivityFactoryProvider) EntryPoints.get(componentActivity, ActivityFactoryProvider.class);
        return factoryProvider.getComponent().activityFactory(componentActivity, delegateFactory);
    }

    public static final class FactoryComponent {
        public final ViewModelComponentBuilder fallback;
        public final Map factories;

        public FactoryComponent(Map factories, ViewModelComponentBuilder fallback) {
            this.factories = factories;
            this.fallback = fallback;
        }
        /**
         * The fragment argument is ignored; only the delegate factory shapes the result.
         */
        public ViewModelProvider.Factory fragmentFactory(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
            return createFactory(delegateFactory);
        }
        public ViewModelProvider.Factory activityFactory(ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
            return createFactory(delegateFactory);
        }

        public final ViewModelProvider.Factory createFactory(ViewModelProvider.Factory delegateFactory) {
            // Preconditions.checkNotNull rejects a null delegate with a NullPointerException
            // before the factory is built.
            return new HiltViewModelFactory(factories, (ViewModelProvider.Factory) Preconditions.checkNotNull(delegateFactory), fallback);
        }
    }
}
