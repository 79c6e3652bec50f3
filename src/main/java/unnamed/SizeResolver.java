/*
 * Resolves a size for a coil ImageRequest; resolve takes a Continuation, the Kotlin
 * suspend-function form.
 */
package unnamed;

import coil.size.Size;
import coil.request.ImageRequest;
import kotlin.coroutines.Continuation;

public interface SizeResolver {

    interface SizeRequest {
        ImageRequest getRequest();

        Size getSize();
    }

    Object resolve(SizeRequest sizeRequest, Continuation continuation);
}
