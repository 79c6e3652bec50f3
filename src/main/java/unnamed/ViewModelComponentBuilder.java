package unnamed;

import androidx.lifecycle.SavedStateHandle;

/**
 * Builder for the view model component.
 */
public interface ViewModelComponentBuilder {
    CastMarker build();

    /**
     * Setters return the builder so calls can be chained before build.
     */
    ViewModelComponentBuilder withArgs(AssistedArgs viewModelArgs);
    ViewModelComponentBuilder withSavedState(SavedStateHandle savedStateHandle);
}
