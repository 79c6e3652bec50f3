/*
 * A static facade over permission checks. A PermissionHelper chosen once in the static initializer
 * from SdkVersions checks answers the grant, rationale and settings-intent queries. The list
 * helpers build on isGranted and shouldShowRationale. The filters and the grant-result helpers
 * always return new ArrayLists and never modify their inputs. The grant-result helpers pair each
 * result code with the permission at the same position, so the two inputs must line up by index.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class PermissionUtils {
   /**
    * This field is public and non-final. Every delegating method reads it at call time, so a
    * reassignment takes effect for all later calls.
    */
   public static PermissionHelper helper;

   public static boolean isGranted(Context context, String permission) {
      return helper.isGranted(context, permission);
   }

   /**
    * Keeps the input order and checks each element once through isGranted. For example, [A, B]
    * with only B granted gives [B].
    */
   public static List filterGranted(Context context, List permissions) {
      Collection source = permissions;
      Collection destination = new ArrayList(source.size());
      Iterator iterator = source.iterator();

      while (iterator.hasNext()) {
         Object element = iterator.next();
         String it = (String) element;
         if (isGranted(context, it)) {
            destination.add(element);
         }
      }

      return (List) destination;
   }

   /**
    * The complement of filterGranted: the same order, keeping only the permissions that isGranted
    * rejects. For example, [A, B] with only B granted gives [A].
    */
   public static List filterDenied(Context context, List permissions) {
      Collection source = permissions;
      Collection destination = new ArrayList(source.size());
      Iterator iterator = source.iterator();

      while (iterator.hasNext()) {
         Object element = iterator.next();
         String it = (String) element;
         if (!isGranted(context, it)) {
            destination.add(element);
         }
      }

      return (List) destination;
   }

   // A result of 0 means granted.
   public static List getGrantedPermissions(List permissions, int[] grantResults) {
      List result = new ArrayList();
      int i = 0;

      // The loop is bounded by grantResults, not by permissions, so permissions must be at least
      // as long or get throws. For example, [A, B, C] with results [0, -1, 0] gives [A, C].
      for (int length = grantResults.length; i < length; ++i) {
         int index = i;
         if (grantResults[i] == 0) {
            result.add(permissions.get(index));
         }
      }

      return result;
   }

   // A result of -1 means denied.
   public static List getDeniedPermissions(List permissions, int[] grantResults) {
      List result = new ArrayList();
      int i = 0;

      for (int length = grantResults.length; i < length; ++i) {
         int index = i;
         // Only exactly -1 counts as denied, so a code that is neither 0 nor -1 lands in neither
         // list. For example, [A, B] with results [0, -1] gives [B].
         if (grantResults[i] == -1) {
            result.add(permissions.get(index));
         }
      }

      return result;
   }

   public static boolean hasAllPermissions(Context context, List permissions) {
      // An empty list yields false rather than the vacuous true.
      if (permissions.isEmpty()) {
         return false;
      } else {
         Iterator iterator = permissions.iterator();

         String it;
         // Loops while each permission is granted. It returns true only once the iterator runs
         // out, and false at the first denied permission.
         do {
            if (!iterator.hasNext()) {
               return true;
            }

            it = (String) iterator.next();
         } while (isGranted(context, it));

         return false;
      }
   }

   public static int checkPermission(Context context, String permission) {
      // Maps the helper's answer to 0 for granted and -1 for denied, the same codes that
      // getGrantedPermissions and getDeniedPermissions test.
      return isGranted(context, permission) ? 0 : -1;
   }

   public static boolean shouldShowRationale(Activity activity, String permission) {
      return helper.shouldShowRationale(activity, permission);
   }

   public static boolean anyShouldShowRationale(Activity activity, List permissions) {
      // An empty list, or one in which no permission needs a rationale, yields false.
      if (permissions.isEmpty()) {
         return false;
      } else {
         Iterator iterator = permissions.iterator();

         String it;
         // Stops at the first permission for which the helper says a rationale should be shown,
         // and returns true.
         do {
            if (!iterator.hasNext()) {
               return false;
            }

            it = (String) iterator.next();
         } while (!shouldShowRationale(activity, it));

         return true;
      }
   }

   public static Intent getSettingsIntent(Context context, String permission) {
      return helper.getSettingsIntent(context, permission);
   }

   public static boolean equalsPermission(String permission, String other) {
      // TextUtils.equals treats two nulls as equal and a single null as unequal.
      return TextUtils.equals(permission, other);
   }

   /** The system's own answer, with no per-level rule: whether the activity should show a rationale for the permission. */
   public static boolean shouldShowRequestRationale(Activity activity, String permission) {
      return activity.shouldShowRequestPermissionRationale(permission);
   }

   public static boolean isSpecialPermission(String permission) {
      return SpecialPermissions.isSpecial(permission);
   }

   public static boolean containsSpecial(List permissions) {
      // A null or empty list yields false. Otherwise the loop stops at the first permission that
      // SpecialPermissions marks as special.
      if (permissions != null && !permissions.isEmpty()) {
         Iterator iterator = permissions.iterator();

         while (iterator.hasNext()) {
            String it = (String) iterator.next();
            if (isSpecialPermission(it)) {
               return true;
            }
         }
      }

      return false;
   }

   // Pick the helper matching the running platform level.
   static {
      // The first check that passes chooses the helper, so the order of these branches matters. If
      // none pass, VpnPermissionHelper is used.
      if (SdkVersions.isAtLeastUpsideDownCake()) {
         helper = new Api34PermissionHelper();
      } else if (SdkVersions.isAtLeastTiramisu()) {
         helper = new RuntimePermissionPolicy();
      } else if (SdkVersions.isAtLeastS()) {
         helper = new Api31PermissionHelper();
      } else if (SdkVersions.isAtLeastR()) {
         helper = new Api30PermissionHelper();
      } else if (SdkVersions.isAtLeastQ()) {
         helper = new Api29PermissionHelper();
      } else if (SdkVersions.isAtLeastP()) {
         helper = new HandoverPermissionDelegate();
      } else if (SdkVersions.isAtLeastO()) {
         helper = new PermissionDelegate();
      } else if (SdkVersions.supportsLegacyPlayback()) {
         helper = new LegacyPermissionHelper();
      } else if (SdkVersions.supportsAudioFocus()) {
         helper = new AudioFocusPermissionHelper();
      } else if (SdkVersions.supportsPictureInPicture()) {
         helper = new PictureInPicturePermissionHelper();
      } else if (SdkVersions.supportsSecureFlag()) {
         helper = new SecureFlagPermissionHelper();
      } else {
         helper = new VpnPermissionHelper();
      }

   }
}
