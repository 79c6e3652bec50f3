package unnamed;

import kotlin.coroutines.Continuation;

public interface SizeResolver {

    interface SizeRequest {
        ImageRequest getRequest();

        ImageSize getSize();
    }

    /**
     * Takes a Continuation, so callers invoke it in coroutine style.
     */
    Object resolve(SizeRequest sizeRequest, Continuation continuation);
}
