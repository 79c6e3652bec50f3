/*
 * Launches an activity from a chain of fallback intents, where each intent may carry the next one
 * as a parcelable extra under "sub_intent_key". If launching an intent throws, the exception's
 * stack trace is printed and the intent stored under that key is tried next. StartTarget gives an
 * Activity, a Context, a platform Fragment or an AndroidX Fragment one pair of start methods. The
 * public overloads wrap their caller in the matching adapter and delegate to the StartTarget
 * versions, which hold the fallback logic. No state is kept between calls.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

// Starts a new activity starting with this intent. If this intent fails, try the subintent in the chain.
public abstract class ActivityStarter {
    /**
     * Common launch surface, so the fallback logic in the static methods works the same whatever
     * kind of caller started it.
     */
    public interface StartTarget {
        void startActivity(Intent intent);

        void startActivityForResult(Intent intent, int requestCode);
    }

    public static class ActivityTarget implements StartTarget {
        public final Activity activity;

        public ActivityTarget(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void startActivity(Intent intent) {
            activity.startActivity(intent);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static class ContextTarget implements StartTarget {
        public final Context context;

        public ContextTarget(Context context) {
            this.context = context;
        }

        @Override
        public void startActivity(Intent intent) {
            context.startActivity(intent);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            // A result request is only possible when an Activity can be obtained from the Context.
            // Otherwise this falls back to a plain start, so requestCode never comes back to
            // anyone.
            Activity activity = ContextUtils.findActivity(context);

            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
            }
        }
    }

    public static class FragmentTarget implements StartTarget {
        public final Fragment fragment;

        public FragmentTarget(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void startActivity(Intent intent) {
            fragment.startActivity(intent);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static class SupportFragmentTarget implements StartTarget {
        public final androidx.fragment.app.Fragment fragment;

        public SupportFragmentTarget(androidx.fragment.app.Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void startActivity(Intent intent) {
            fragment.startActivity(intent);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Each overload builds a new adapter on every call, so adapters hold nothing beyond the
     * wrapped caller.
     */
    public static boolean startActivity(Context context, Intent intent) {
        return startActivity(new ContextTarget(context), intent);
    }

    public static boolean startActivity(Activity activity, Intent intent) {
        return startActivity(new ActivityTarget(activity), intent);
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
        return startActivityForResult(new ActivityTarget(activity), intent, requestCode);
    }

    public static boolean startActivity(Fragment fragment, Intent intent) {
        return startActivity(new FragmentTarget(fragment), intent);
    }

    public static boolean startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        return startActivityForResult(new FragmentTarget(fragment), intent, requestCode);
    }

    public static boolean startActivity(androidx.fragment.app.Fragment fragment, Intent intent) {
        return startActivity(new SupportFragmentTarget(fragment), intent);
    }

    public static boolean startActivityForResult(androidx.fragment.app.Fragment fragment, Intent intent, int requestCode) {
        return startActivityForResult(new SupportFragmentTarget(fragment), intent, requestCode);
    }

    // Attaches a subintent to the innermost subintent of the parent intent.
    public static Intent attachSubIntent(Intent parentIntent, Intent subIntent) {
        // When only the sub-intent exists, it becomes the whole chain. When both are null, the
        // next check returns the null parent.
        if (parentIntent == null && subIntent != null) {

            return subIntent;
        }

        if (subIntent == null) {
            return parentIntent;
        }

        // The new intent is put on the deepest intent that getInnermostIntent reaches, not on the
        // parent itself, so existing sub-intents are not overwritten.
        getInnermostIntent(parentIntent).putExtra("sub_intent_key", subIntent);

        return parentIntent;
    }

    public static Intent getSubIntent(Intent intent) {
        // When SdkVersions.isAtLeastTiramisu() holds, the class-typed getter is used, and older
        // versions use the untyped one. Either returns null when the key is absent.
        return SdkVersions.isAtLeastTiramisu() ?
                intent.getParcelableExtra("sub_intent_key", Intent.class) :
                intent.getParcelableExtra("sub_intent_key");
    }

    public static Intent getInnermostIntent(Intent parentIntent) {
        Intent subIntent = getSubIntent(parentIntent);

        // Follows the key recursively until an intent has no sub-intent. For A→B→C it returns C,
        // and for a lone A it returns A.
        return subIntent != null ? getInnermostIntent(subIntent) : parentIntent;
    }

    /**
     * Returns true as soon as one intent in the chain starts without throwing. For example, if A
     * throws and then B starts, the result is true after one printed trace.
     */
    public static boolean startActivity(StartTarget target, Intent intent) {
        try {
            target.startActivity(intent);

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //// Try starting with sub-intent

        Intent subIntent = getSubIntent(intent);

        // A missing sub-intent ends the chain and yields false.
        return subIntent != null && startActivity(target, subIntent);

    }

    public static boolean startActivityForResult(StartTarget target, Intent intent, int requestCode) {
        try {
            target.startActivityForResult(intent, requestCode);

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //// Try starting with sub-intent

        Intent subIntent = getSubIntent(intent);

        // The same requestCode is passed unchanged to every fallback attempt.
        return subIntent != null && startActivityForResult(target, subIntent, requestCode);

    }
}
