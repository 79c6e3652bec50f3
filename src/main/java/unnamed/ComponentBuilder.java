/*
 * Fluent builder: withFragment returns a builder for chaining, and build yields a Marker3.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public interface ComponentBuilder {
    ComponentBuilder withFragment(Fragment fragment);
    Marker3 build();
}
