/*
 * Packages eleven captured values into a two-argument function object. When it is invoked with a
 * Boolean and a String, it passes those two values, along with every captured value, to
 * CastLoadQueueContinuation.handleQueueLoadResult and returns that call's result.
 */
package unnamed;

import com.google.android.gms.cast.framework.CastSession;
import com.galtaria.mfbyy.data.service.http.CastAccessPolicy;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class CastRequestFunction
        implements Function2 {

    public final ByteCounter $request;
    public final CastPlaybackController $player;
    public final CastSession $castSession;
    public final List $items;
    public final int $pageIndex;
    public final long $timeoutMillis;
    public final int $retryCount;
    public final boolean $forceRefresh;
    public final CastController $options;
    public final String $url;
    public final CastAccessPolicy $covers;

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The casts enforce the argument contract: a first argument that is not a Boolean, or a
        // second that is not a String, fails with ClassCastException before the handler runs,
        // while nulls pass through.
        return CastLoadQueueContinuation.handleQueueLoadResult(this.$request, this.$player, this.$castSession, this.$items, this.$pageIndex, this.$timeoutMillis, this.$retryCount, this.$forceRefresh, this.$options, this.$url, this.$covers, (Boolean) p1, (String) p2);
    }

    /**
     * Stores each argument as given with no checks; the fields are final, so the captured state is
     * fixed once the object is built.
     */
    public CastRequestFunction(ByteCounter $request, CastPlaybackController $player, CastSession $castSession, List $items, int $pageIndex, long $timeoutMillis, int $retryCount, boolean $forceRefresh, CastController $options, String $url, CastAccessPolicy $covers) {
        this.$request = $request;
        this.$player = $player;
        this.$castSession = $castSession;
        this.$items = $items;
        this.$pageIndex = $pageIndex;
        this.$timeoutMillis = $timeoutMillis;
        this.$retryCount = $retryCount;
        this.$forceRefresh = $forceRefresh;
        this.$options = $options;
        this.$url = $url;
        this.$covers = $covers;
    }
}
