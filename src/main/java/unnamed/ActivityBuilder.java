/*
 * Fluent builder that takes an Activity and produces a Hilt ActivityComponent.
 */
package unnamed;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;

public interface ActivityBuilder {
    ActivityBuilder withActivity(Activity activity);
    ActivityComponent build();

}
