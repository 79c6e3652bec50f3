/*
 * Holds a singleton and eleven static composable lambdas for a login screen: exit and stay action
 * labels, an exit title and message, back, forward, refresh and home icons, a security notice and
 * a retry label. The static initializer wraps each static method in a composable lambda instance
 * keyed by an integer, and the instance getters hand out those shared objects, so callers reuse
 * one lambda rather than building a new one on each composition. Every method follows one pattern:
 * ask the composer whether to run, open a trace section when tracing is on, emit one Text or Icon
 * from a string resource, close the trace, or else skip to the group end.
 */
package unnamed;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.rounded.ArrowBackKt;
import androidx.compose.material.icons.automirrored.rounded.ArrowForwardKt;
import androidx.compose.material.icons.rounded.HomeKt;
import androidx.compose.material.icons.rounded.RefreshKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.style.TextOverflow;
import androidx.compose.ui.unit.Dp;

import com.galtaria.mfbyy.R;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

/** Shared composable lambdas used by the NetEase login screen. */
public final class NeteaseLoginComposables {
    /**
     * Single instance through which the getter methods are reached; the lambdas themselves live in
     * the static fields below, not in the instance.
     */
    public static final NeteaseLoginComposables INSTANCE;
    /**
     * Each of these eleven fields is assigned once in the static initializer; they are not final,
     * so a reassignment anywhere changes what the matching getter returns from then on.
     */
    public static Function3 exitActionLambda;
    public static Function3 stayActionLambda;
    /**
     * Function2 fields take only the composer and the changed flags, while the Function3 fields
     * also take a RowScope or ColumnScope receiver first, so they fit only a Row or Column content
     * slot.
     */
    public static Function2 exitTitleLambda;
    public static Function2 exitMessageLambda;
    public static Function2 commonBackLambda;
    public static Function2 webBackLambda;
    public static Function2 webForwardLambda;
    public static Function2 webRefreshLambda;
    public static Function2 webHomeLambda;
    public static Function3 securityMessageLambda;
    public static Function3 webRetryLambda;

    static {
        // INSTANCE is created before the lambdas, but the getters read the static fields directly,
        // so none of them depends on this order.
        INSTANCE = new NeteaseLoginComposables();
        // Each integer key here equals the key the wrapped method passes to traceEventStart, for
        // example 488664027 for exitAction; keep the two equal when editing so traces match the
        // lambda. The false argument creates the lambda untracked.
        exitActionLambda = ComposableLambdaKt.composableLambdaInstance(488664027, false, (Function3<RowScope, Composer, Integer, Unit>) NeteaseLoginComposables::exitAction);
        stayActionLambda = ComposableLambdaKt.composableLambdaInstance(-1434586403, false, (Function3<RowScope, Composer, Integer, Unit>) NeteaseLoginComposables::stayAction);
        exitTitleLambda = ComposableLambdaKt.composableLambdaInstance(1000009954, false, (Function2<Composer, Integer, Unit>) NeteaseLoginComposables::exitTitle);
        exitMessageLambda = ComposableLambdaKt.composableLambdaInstance(38384739, false, (Function2<Composer, Integer, Unit>) NeteaseLoginComposables::exitMessage);
        commonBackLambda = ComposableLambdaKt.composableLambdaInstance(-1656156890, false, (Function2<Composer, Integer, Unit>) NeteaseLoginComposables::commonBackIcon);
        webBackLambda = ComposableLambdaKt.composableLambdaInstance(-184095526, false, (Function2<Composer, Integer, Unit>) NeteaseLoginComposables::webBackIcon);
        webForwardLambda = ComposableLambdaKt.composableLambdaInstance(2088597393, false, (Function2<Composer, Integer, Unit>) NeteaseLoginComposables::webForwardIcon);
        webRefreshLambda = ComposableLambdaKt.composableLambdaInstance(1530613330, false, (Function2<Composer, Integer, Unit>) NeteaseLoginComposables::webRefreshIcon);
        webHomeLambda = ComposableLambdaKt.composableLambdaInstance(972629267, false, (Function2<Composer, Integer, Unit>) NeteaseLoginComposables::webHomeIcon);
        // securityMessage is the only lambda typed with a ColumnScope receiver; the other
        // Function3 lambdas take RowScope.
        securityMessageLambda = ComposableLambdaKt.composableLambdaInstance(-1888877101, false, (Function3<ColumnScope, Composer, Integer, Unit>) NeteaseLoginComposables::securityMessage);
        webRetryLambda = ComposableLambdaKt.composableLambdaInstance(-334616322, false, (Function3<RowScope, Composer, Integer, Unit>) NeteaseLoginComposables::webRetryAction);
    }

    /**
     * Emits the auth_web_retry_action label in the app font family. The RowScope receiver is never
     * read.
     */
    public static Unit webRetryAction(RowScope rowScope, Composer $composer, int $changed) {
        // With a scope receiver the mask is 0x11. For $changed = 16 the masked value is 16, so the
        // composer may skip; for $changed = 17 the low bit is set, the masked value is 17, and the
        // body runs.
        if ($composer.shouldExecute(($changed & 0x11) != 16, $changed & 1)) {
            // Tracing is optional, so both start and end are guarded by isTraceInProgress; the key
            // and label only identify this lambda in a trace.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-334616322, $changed, -1, "com.galtaria.mfbyy.presentation.netease.auth.ComposableSingletons$NeteaseLoginActivityKt.lambda$-334616322.<anonymous> (NeteaseLoginActivity.kt:436)");
            }
            // The three action labels share this exact argument list: the app font, the overflow
            // value from getEllipsis_gIe3tQ8 and the same trailing masks. The title and message
            // calls differ from it.
            ComposeJvmNames.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.auth_web_retry_action, $composer, 0), null, 0L, null, 0L, null, null, AppFonts.getFontFamily(), 0L, null, null, 0L, ComposeJvmNames.getEllipsis_gIe3tQ8(), false, 1, 0, null, null, $composer, 0, 24960, 241534);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When the composer decides not to run, skipToGroupEnd keeps this group's output from
            // the previous composition instead of emitting the text again.
            $composer.skipToGroupEnd();
        }
        // Returns Unit.INSTANCE so the method matches the Kotlin function shape that
        // composableLambdaInstance wraps.
        return Unit.INSTANCE;
    }

    /**
     * Same shape and arguments as webRetryAction, but shows the auth_stay_action label; the
     * receiver parameter is unused.
     */
    public static Unit stayAction(RowScope $this$Button, Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 0x11) != 16, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1434586403, $changed, -1, "com.galtaria.mfbyy.presentation.netease.auth.ComposableSingletons$NeteaseLoginActivityKt.lambda$-1434586403.<anonymous> (NeteaseLoginActivity.kt:224)");
            }
            ComposeJvmNames.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.auth_stay_action, $composer, 0), null, 0L, null, 0L, null, null, AppFonts.getFontFamily(), 0L, null, null, 0L, ComposeJvmNames.getEllipsis_gIe3tQ8(), false, 1, 0, null, null, $composer, 0, 24960, 241534);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the auto-mirrored rounded back arrow, which flips in right-to-left layouts, with
     * auth_web_back_cd as its content description.
     */
    public static Unit webBackIcon(Composer $composer, int $changed) {
        // Without a scope receiver the mask is 3. For $changed = 2 the masked value is 2, which
        // lets the composer skip; for $changed = 3 it is 3, and the body runs.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-184095526, $changed, -1, "com.galtaria.mfbyy.presentation.netease.auth.ComposableSingletons$NeteaseLoginActivityKt.lambda$-184095526.<anonymous> (NeteaseLoginActivity.kt:279)");
            }
            ComposeJvmNames.Icon_ww6aTOc_2(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Rounded.INSTANCE), StringResources_androidKt.stringResource(R.string.auth_web_back_cd, $composer, 0), null, 0L, $composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Uses the same arrow as webBackIcon, so the two differ only in their content description,
     * here common_back.
     */
    public static Unit commonBackIcon(Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1656156890, $changed, -1, "com.galtaria.mfbyy.presentation.netease.auth.ComposableSingletons$NeteaseLoginActivityKt.lambda$-1656156890.<anonymous> (NeteaseLoginActivity.kt:251)");
            }
            ComposeJvmNames.Icon_ww6aTOc_2(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Rounded.INSTANCE), StringResources_androidKt.stringResource(R.string.common_back, $composer, 0), null, 0L, $composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the auto-mirrored rounded forward arrow described by auth_web_forward_cd; it follows
     * the same skip and trace pattern as the back icons.
     */
    public static Unit webForwardIcon(Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2088597393, $changed, -1, "com.galtaria.mfbyy.presentation.netease.auth.ComposableSingletons$NeteaseLoginActivityKt.lambda$2088597393.<anonymous> (NeteaseLoginActivity.kt:296)");
            }
            ComposeJvmNames.Icon_ww6aTOc_2(ArrowForwardKt.getArrowForward(Icons.AutoMirrored.Rounded.INSTANCE), StringResources_androidKt.stringResource(R.string.auth_web_forward_cd, $composer, 0), null, 0L, $composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows the auth_exit_action label with the same arguments as the other two action labels; the
     * RowScope receiver is not read.
     */
    public static Unit exitAction(RowScope rowScope, Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 0x11) != 16, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(488664027, $changed, -1, "com.galtaria.mfbyy.presentation.netease.auth.ComposableSingletons$NeteaseLoginActivityKt.lambda$488664027.<anonymous> (NeteaseLoginActivity.kt:219)");
            }
            ComposeJvmNames.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.auth_exit_action, $composer, 0), null, 0L, null, 0L, null, null, AppFonts.getFontFamily(), 0L, null, null, 0L, ComposeJvmNames.getEllipsis_gIe3tQ8(), false, 1, 0, null, null, $composer, 0, 24960, 241534);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows the exit title string in the app font. Unlike the action labels, it passes 0 in place
     * of the ellipsis value, and 262014 as its last mask.
     */
    public static Unit exitTitle(Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1000009954, $changed, -1, "com.galtaria.mfbyy.presentation.netease.auth.ComposableSingletons$NeteaseLoginActivityKt.lambda$1000009954.<anonymous> (NeteaseLoginActivity.kt:204)");
            }
            ComposeJvmNames.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.auth_netease_exit_title, $composer, 0), null, 0L, null, 0L, null, null, AppFonts.getFontFamily(), 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 262014);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows the auth_web_exit_msg string with the same argument list as exitTitle, so the message
     * and title render alike.
     */
    public static Unit exitMessage(Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(38384739, $changed, -1, "com.galtaria.mfbyy.presentation.netease.auth.ComposableSingletons$NeteaseLoginActivityKt.lambda$38384739.<anonymous> (NeteaseLoginActivity.kt:207)");
            }
            ComposeJvmNames.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.auth_web_exit_msg, $composer, 0), null, 0L, null, 0L, null, null, AppFonts.getFontFamily(), 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 262014);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the home icon from the non-mirrored Rounded set, with auth_web_home_cd as its content
     * description.
     */
    public static Unit webHomeIcon(Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(972629267, $changed, -1, "com.galtaria.mfbyy.presentation.netease.auth.ComposableSingletons$NeteaseLoginActivityKt.lambda$972629267.<anonymous> (NeteaseLoginActivity.kt:331)");
            }
            ComposeJvmNames.Icon_ww6aTOc_2(HomeKt.getHome(Icons.Rounded.INSTANCE), StringResources_androidKt.stringResource(R.string.auth_web_home_cd, $composer, 0), null, 0L, $composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the refresh icon from the non-mirrored Rounded set, described by auth_web_refresh_cd;
     * the skip rule is the same 3-bit mask as the other icons.
     */
    public static Unit webRefreshIcon(Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1530613330, $changed, -1, "com.galtaria.mfbyy.presentation.netease.auth.ComposableSingletons$NeteaseLoginActivityKt.lambda$1530613330.<anonymous> (NeteaseLoginActivity.kt:313)");
            }
            ComposeJvmNames.Icon_ww6aTOc_2(RefreshKt.getRefresh(Icons.Rounded.INSTANCE), StringResources_androidKt.stringResource(R.string.auth_web_refresh_cd, $composer, 0), null, 0L, $composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Styles its text more than any other method here: it reads the theme's bodySmall typography
     * and onSurfaceVariant color and pads the text, yet still overrides the font family with
     * AppFonts.getFontFamily().
     */
    public static Unit securityMessage(ColumnScope columnScope, Composer $composer, int $changed) {
        if ($composer.shouldExecute(($changed & 0x11) != 16, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1888877101, $changed, -1, "com.galtaria.mfbyy.presentation.netease.auth.ComposableSingletons$NeteaseLoginActivityKt.lambda$-1888877101.<anonymous> (NeteaseLoginActivity.kt:390)");
            }
            String message = StringResources_androidKt.stringResource(R.string.auth_netease_security_msg, $composer, 0);
            // Padding is built on Modifier.Companion, the empty modifier, so no modifier from a
            // caller is chained in; the text is padded by 12.
            Modifier modifier = ComposeJvmNames.padding_3ABfNKs(Modifier.Companion, 12.0F);
            MaterialTheme theme = MaterialTheme.INSTANCE;
            // Typography and color scheme are read through the composer, so the notice follows
            // whatever MaterialTheme is current at this point.
            TextStyle bodySmall = theme.getTypography($composer, 6).getBodySmall();
            FontFamily family = AppFonts.getFontFamily();
            ComposeJvmNames.Text_Nvy7gAk(message, modifier, ComposeJvmNames.getOnSurfaceVariant_0d7_KjU(theme.getColorScheme($composer, 6)), null, 0L, null, null, family, 0L, null, null, 0L, 0, false, 0, 0, null, bodySmall, $composer, 48, 0, 130936);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns the shared static lambda as it is; calling through INSTANCE or reading
     * the field gives the same object.
     */
    public final Function2 getCommonBackLambda() {
        return commonBackLambda;
    }

    public final Function3 getExitActionLambda() {
        return exitActionLambda;
    }

    public final Function2 getExitMessageLambda() {
        return exitMessageLambda;
    }

    public final Function2 getExitTitleLambda() {
        return exitTitleLambda;
    }

    public final Function3 getSecurityMessageLambda() {
        return securityMessageLambda;
    }

    public final Function3 getStayActionLambda() {
        return stayActionLambda;
    }

    public final Function2 getWebBackLambda() {
        return webBackLambda;
    }

    public final Function2 getWebForwardLambda() {
        return webForwardLambda;
    }

    public final Function2 getWebHomeLambda() {
        return webHomeLambda;
    }

    public final Function2 getWebRefreshLambda() {
        return webRefreshLambda;
    }

    public final Function3 getWebRetryLambda() {
        return webRetryLambda;
    }
}
