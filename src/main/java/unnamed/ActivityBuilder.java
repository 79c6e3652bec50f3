package unnamed;

import android.app.Activity;

public interface ActivityBuilder {
    /**
     * Returns a builder, so calls can chain into build.
     */
    ActivityBuilder withActivity(Activity activity);
    Config build();

}
