/*
 * Static helpers for Coil image requests: one shared default ImageRequestOptions, choosing which
 * Drawable a request should show, and deciding whether a request may accept an inexact size. No
 * state is kept beyond that single default options object.
 */
package unnamed;

import coil.size.ViewSizeResolver;
import coil.target.ImageViewTarget;
import coil.request.ImageRequest;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class RequestUtils {

    /**
     * 默认请求配置
     */
    public static final ImageRequestOptions defaultOptions = new ImageRequestOptions(
            	null, null, null, null, null, null, null, false, false, null, null, null, null, null, null, 32767, null
            );

    
    /**
     * 获取默认ImageRequestOptions
     * @return 默认配置
     */
    public static final ImageRequestOptions getDefaultOptions() {
        // Returns the same shared instance on every call, not a new one.
        return defaultOptions;
    }

    /**
     * 根据drawable、资源ID resId和默认占位符defaultDrawable，解析最终应使用的Drawable。
     * 优先级：drawable > resId > defaultDrawable
     * @param imageRequest 提供 Context 的请求
     * @param drawable 直接指定的Drawable
     * @param resId 资源ID，可为null。若为0则返回null
     * @param defaultDrawable 默认占位符Drawable
     * @return 最终应使用的Drawable
     */
    public static final Drawable resolveDrawable(
            	ImageRequest imageRequest, Drawable drawable, Integer resId, Drawable defaultDrawable
            ) {	
        if(!(drawable == null)) return drawable;
        // A non-null resId takes precedence even when it is 0, and then the result is null. For
        // example, (null, 0, d) returns null, not d.
        if(!(resId == null)) return resId.intValue() != 0? ResourceLoader.loadDrawable(imageRequest.getContext(), resId) : null; 
        return defaultDrawable;
    }
    /**
     * 判断当前请求在尺寸精度上是否应使用"非精确匹配"模式。
     * @param request 当前图片请求
     * @return 如果允许非精确尺寸匹配则为true，否则为false
     */
    public static final boolean isInexactSize(ImageRequest request) {
        switch (request.getPrecision()) {
            case EXACT -> { return false; }
            case INEXACT -> { return true; }
            case AUTOMATIC -> {
                // Under AUTOMATIC, a request with no defined size and an OriginalSizeResolver is
                // allowed an inexact size.
                if(request.getDefined().getSize() == null && request.getSizeResolver() instanceof OriginalSizeResolver) return true;
                // Otherwise the result is inexact only when the ImageViewTarget's view is an
                // ImageView and is the same object the ViewSizeResolver uses; any other target or
                // resolver gives false.
                return request.getTarget() instanceof ImageViewTarget && request.getSizeResolver() instanceof ViewSizeResolver
                        && ((ImageViewTarget) request.getTarget()).getView() instanceof ImageView
                        && ((ImageViewTarget) request.getTarget()).getView() == ((ViewSizeResolver) request.getSizeResolver()).getView();
            }
            default -> PrecisionErrors.throwUnknownPrecision();
        }
		// Reached only if the call in the default branch returns, since every listed case returns.
		return false;
    }
}
