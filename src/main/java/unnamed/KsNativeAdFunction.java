/*
 * Forwards numbered actions to a KsNativeAd. applyFunction maps two action codes to the ad's video
 * play start and end reports, and every call returns null.
 */
package unnamed;

import android.util.SparseArray;

import com.bytedance.msdk.adapter.ks.base.proto.AdnAdapterBaseFunction;
import com.kwad.sdk.api.KsNativeAd;

public class KsNativeAdFunction extends AdnAdapterBaseFunction {
   public KsNativeAd nativeAd;

   public KsNativeAdFunction(KsNativeAd nativeAd) {
      this.nativeAd = nativeAd;
   }

   public void reportVideoPlayStart() {
      // A null ad turns the report into a no-op instead of throwing.
      if (this.nativeAd != null) {
         this.nativeAd.reportAdVideoPlayStart();
      }

   }

   public void reportVideoPlayEnd() {
      // The same null guard as the start report.
      if (this.nativeAd != null) {
         this.nativeAd.reportAdVideoPlayEnd();
      }

   }

   @Override
   public SparseArray get() {
      // Always returns null.
      return null;
   }

   // 8165 reports video play start, 8168 reports video play end.
   @Override
   public Object applyFunction(int action, SparseArray value, Class type) {
      if (action == 8165) {
         this.reportVideoPlayStart();
      } else if (action == 8168) {
         this.reportVideoPlayEnd();
      }

      // Any other action code falls through and does nothing.
      return null;
   }
}
