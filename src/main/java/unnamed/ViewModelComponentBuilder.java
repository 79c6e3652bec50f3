/*
 * Each of withArgs and withSavedState takes one input and returns the builder for chaining, and
 * build then produces the ViewModelComponent.
 */
package unnamed;

import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;

/**
 * Builder for the view model component.
 */
public interface ViewModelComponentBuilder {
    ViewModelComponent build();

    ViewModelComponentBuilder withArgs(ViewModelLifecycle viewModelArgs);
    ViewModelComponentBuilder withSavedState(SavedStateHandle savedStateHandle);
}
