/*
 * Compose image function that fills in a default for each parameter whose bit is set in
 * defaultMask. It reads the current image cache from the composition and forwards everything to
 * ImageRenderer.render. The work sits inside one replaceable group, and the change flags are
 * remapped because the delegate takes the cache as an extra argument after contentDescription.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.ContentScale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public abstract class ImageContent {
    public static final void renderImage(Object model, String contentDescription, Modifier modifier,
            Function1 transform, Function4 onError, Function4 onLoading, Function4 onSuccess, Function1 onStart,
            Function1 onCancel, Function1 onComplete, Alignment alignment, ContentScale contentScale, float alpha,
            ColorFilter colorFilter, int filterQuality, boolean enabled, ImageOptions options, Composer composer,
            int changed, int changed1, int defaultMask) {
        composer.startReplaceableGroup(-1555574782);

        // Bits 0x1 and 0x2 are never tested, so model and contentDescription are always used as
        // passed. For example, defaultMask 0x4 replaces only modifier, while 0x1800 restores both
        // Fit scaling and alpha 1.0.
        Modifier resolvedModifier = (defaultMask & 4) != 0 ? Modifier.Companion : modifier;
        Function1 resolvedTransform = (defaultMask & 8) != 0 ? PainterDefaults.Companion.defaultTransform() : transform;
        Function4 resolvedOnError = (defaultMask & 0x10) != 0 ? null : onError;
        Function4 resolvedOnLoading = (defaultMask & 0x20) != 0 ? null : onLoading;
        Function4 resolvedOnSuccess = (defaultMask & 0x40) != 0 ? null : onSuccess;
        Function1 resolvedOnStart = (defaultMask & 0x80) != 0 ? null : onStart;
        Function1 resolvedOnCancel = (defaultMask & 0x100) != 0 ? null : onCancel;
        Function1 resolvedOnComplete = (defaultMask & 0x200) != 0 ? null : onComplete;
        Alignment resolvedAlignment = (defaultMask & 0x400) != 0 ? Alignment.Companion.getCenter() : alignment;
        ContentScale resolvedScale = (defaultMask & 0x800) != 0 ? ContentScale.Companion.getFit() : contentScale;
        float resolvedAlpha = (defaultMask & 0x1000) != 0 ? 1.0F : alpha;
        ColorFilter resolvedColorFilter = (defaultMask & 0x2000) != 0 ? null : colorFilter;
        int resolvedFilterQuality = (defaultMask & 0x4000) != 0 ? DrawScope.Companion.getDefaultFilterQuality_f_v9h1I() : filterQuality;
        boolean resolvedEnabled = (0x8000 & defaultMask) != 0 ? true : enabled;
        ImageOptions resolvedOptions = (defaultMask & 0x10000) != 0 ? DefaultImageOptions.defaultOptions() : options;
        // The cache is not a parameter of this function; it is read from the composition on each
        // call and passed to the renderer.
        ImageCache imageCache = ImageCacheLocals.currentImageCache(ImageCacheLocalHolder.get(), composer, 6);

        // Move the caller's change flags to the delegate's parameter positions.
        int shiftedChanged = changed << 3;
        // Shifting by 3 moves each three-bit parameter slot one place later to make room for the
        // cache argument; for example, a flag in 0x70 of changed1 lands in 0x380.
        int shiftedChanged1 = changed1 << 3;
        // The contentDescription slot of changed (0x70) is kept unshifted. The top slot of
        // changed, bits 28 to 30, would be pushed out of the first word by the shift, so changed
        // >> 27 & 0xe moves it into bits 1 to 3 of the second word.
        ImageRenderer.render(model, contentDescription, imageCache, resolvedModifier, resolvedTransform,
                resolvedOnError, resolvedOnLoading, resolvedOnSuccess, resolvedOnStart, resolvedOnCancel,
                resolvedOnComplete, resolvedAlignment, resolvedScale, resolvedAlpha, resolvedColorFilter,
                resolvedFilterQuality, resolvedEnabled, resolvedOptions, composer,
                shiftedChanged & 0x70000000 | (shiftedChanged & 0x1c00 | (changed & 0x70 | 0x208)
                | shiftedChanged & 0xe000 | shiftedChanged & 0x70000 | shiftedChanged & 0x380000
                | shiftedChanged & 0x1c00000 | shiftedChanged & 0xe000000),
                shiftedChanged1 & 0x380 | (changed >> 27 & 0xe | shiftedChanged1 & 0x70) | shiftedChanged1 & 0x1c00
                | shiftedChanged1 & 0xe000 | shiftedChanged1 & 0x70000 | shiftedChanged1 & 0x380000
                | shiftedChanged1 & 0x1c00000, 0);
        // Closes the group opened at the start; the method has no early return, so this call is
        // reached on every path that does not throw.
        composer.endReplaceableGroup();
    }
}
