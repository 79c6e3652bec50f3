/*
 * Defines eleven reusable Compose content blocks for a web login screen and its exit dialog:
 * action labels, a dialog title and message, navigation and toolbar icons, a security notice and a
 * retry label. Each block is built once as a static composable lambda wrapping a render method,
 * and each is exposed through a matching getter. Every render method follows the same steps. It
 * asks the composer whether the body must run or can be skipped, opens a trace section only while
 * tracing is active, emits one Text or Icon from a string resource, closes the trace and returns
 * Unit.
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

public final class QqMusicLoginComposables {
    /**
     * The getters are reached through this one shared instance. The lambdas live in static fields,
     * so every caller shares one set.
     */
    public static final QqMusicLoginComposables INSTANCE = new QqMusicLoginComposables();
    /**
     * Each lambda is built once at class load with its own integer key and tracked set to false.
     * The same key reappears in the render method's traceEventStart, so trace events line up with
     * the block.
     */
    public static Function3 exitAction = ComposableLambdaKt.composableLambdaInstance(20447041, false,
            (Function3<RowScope, Composer, Integer, Unit>) QqMusicLoginComposables::renderExitAction);
    public static Function3 stayAction = ComposableLambdaKt.composableLambdaInstance(590718847, false,
            (Function3<RowScope, Composer, Integer, Unit>) QqMusicLoginComposables::renderStayAction);
    /**
     * Title and message blocks are Function2 and take no layout scope, unlike the action labels,
     * which take a RowScope receiver.
     */
    public static Function2 qqExitTitle = ComposableLambdaKt.composableLambdaInstance(-2103447654, false,
            (Function2<Composer, Integer, Unit>) QqMusicLoginComposables::renderQqExitTitle);
    public static Function2 webExitMsg = ComposableLambdaKt.composableLambdaInstance(-1818311751, false,
            (Function2<Composer, Integer, Unit>) QqMusicLoginComposables::renderWebExitMsg);
    /**
     * The five icon blocks differ only in the vector and the string resource they pass to Icon.
     */
    public static Function2 commonBackIcon = ComposableLambdaKt.composableLambdaInstance(-135472682, false,
            (Function2<Composer, Integer, Unit>) QqMusicLoginComposables::renderCommonBackIcon);
    public static Function2 webBackIcon = ComposableLambdaKt.composableLambdaInstance(1287534242, false,
            (Function2<Composer, Integer, Unit>) QqMusicLoginComposables::renderWebBackIcon);
    public static Function2 webForwardIcon = ComposableLambdaKt.composableLambdaInstance(347045707, false,
            (Function2<Composer, Integer, Unit>) QqMusicLoginComposables::renderWebForwardIcon);
    public static Function2 refreshIcon = ComposableLambdaKt.composableLambdaInstance(-1310062550, false,
            (Function2<Composer, Integer, Unit>) QqMusicLoginComposables::renderRefreshIcon);
    public static Function2 homeIcon = ComposableLambdaKt.composableLambdaInstance(1327796489, false,
            (Function2<Composer, Integer, Unit>) QqMusicLoginComposables::renderHomeIcon);
    /**
     * securityMsg is the only block with a ColumnScope receiver. retryAction takes a RowScope like
     * the exit and stay labels.
     */
    public static Function3 securityMsg = ComposableLambdaKt.composableLambdaInstance(-1030920119, false,
            (Function3<ColumnScope, Composer, Integer, Unit>) QqMusicLoginComposables::renderSecurityMsg);
    public static Function3 retryAction = ComposableLambdaKt.composableLambdaInstance(-1897329410, false,
            (Function3<RowScope, Composer, Integer, Unit>) QqMusicLoginComposables::renderRetryAction);

    /**
     * Getters return the current value of the public static field. Because those fields are not
     * final, a reassignment elsewhere is seen here too.
     */
    public final Function3 getExitAction() {
        return exitAction;
    }

    /**
     * Body of exitAction: shows the localized auth_exit_action string in the app font family.
     */
    public static Unit renderExitAction(RowScope scope, Composer composer, int i) {
        // Function3 blocks test (i & 0x11) != 16. For i = 16 the test is false, so the parameters
        // count as unchanged and shouldExecute may let the composer skip the body. For i = 17, bit
        // 0 is set and the test is true.
        if (!composer.shouldExecute((i & 0x11) != 16, i & 1)) {
            // On the skip path, skipToGroupEnd tells the composer to keep what this group emitted
            // before instead of expecting new content.
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // Both trace calls sit behind the same check, so while tracing stays on, every start gets
        // its matching end.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(20447041, i, -1,
                    "com.galtaria.mfbyy.presentation.qqmusic.auth.ComposableSingletons$QqMusicLoginActivityKt.lambda$20447041.<anonymous> (QqMusicLoginActivity.kt:219)");
        }
        // Text receives the localized label, the app font family, the ellipsis overflow value,
        // false and 1. The remaining arguments are nulls and zeros.
        ComposeJvmNames.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.auth_exit_action, composer, 0), null, 0L, null, 0L, null, null, AppFonts.getFontFamily(), 0L, null, null, 0L, ComposeJvmNames.getEllipsis_gIe3tQ8(), false, 1, 0, null, null, composer, 0, 24960, 241534);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Returning Unit.INSTANCE lets the method reference serve as the Function3 that the lambda
        // wrapper expects.
        return Unit.INSTANCE;
    }

    public final Function3 getStayAction() {
        return stayAction;
    }

    /**
     * Same steps as renderExitAction, using the auth_stay_action label.
     */
    public static Unit renderStayAction(RowScope scope, Composer composer, int i) {
        if (!composer.shouldExecute((i & 0x11) != 16, i & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(590718847, i, -1,
                    "com.galtaria.mfbyy.presentation.qqmusic.auth.ComposableSingletons$QqMusicLoginActivityKt.lambda$590718847.<anonymous> (QqMusicLoginActivity.kt:224)");
        }
        ComposeJvmNames.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.auth_stay_action, composer, 0), null, 0L, null, 0L, null, null, AppFonts.getFontFamily(), 0L, null, null, 0L, ComposeJvmNames.getEllipsis_gIe3tQ8(), false, 1, 0, null, null, composer, 0, 24960, 241534);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getQqExitTitle() {
        return qqExitTitle;
    }

    /**
     * Function2 blocks test (i & 3) != 2 instead. For i = 2 the parameters count as unchanged and
     * skipping is possible, while for i = 3 the test is true.
     */
    public static Unit renderQqExitTitle(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2103447654, i, -1,
                    "com.galtaria.mfbyy.presentation.qqmusic.auth.ComposableSingletons$QqMusicLoginActivityKt.lambda$-2103447654.<anonymous> (QqMusicLoginActivity.kt:204)");
        }
        // Unlike the action labels, the title passes 0 in the overflow position and 0 in place of
        // the line limit of 1.
        ComposeJvmNames.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.auth_qq_exit_title, composer, 0), null, 0L, null, 0L, null, null, AppFonts.getFontFamily(), 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262014);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getWebExitMsg() {
        return webExitMsg;
    }

    /**
     * Body of webExitMsg: laid out exactly like the title, using the auth_web_exit_msg string.
     */
    public static Unit renderWebExitMsg(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1818311751, i, -1,
                    "com.galtaria.mfbyy.presentation.qqmusic.auth.ComposableSingletons$QqMusicLoginActivityKt.lambda$-1818311751.<anonymous> (QqMusicLoginActivity.kt:207)");
        }
        ComposeJvmNames.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.auth_web_exit_msg, composer, 0), null, 0L, null, 0L, null, null, AppFonts.getFontFamily(), 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262014);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getCommonBackIcon() {
        return commonBackIcon;
    }

    /**
     * Icon blocks pass a vector, a localized string, a null modifier and 0L, with the same skip
     * and trace handling as the text blocks.
     */
    public static Unit renderCommonBackIcon(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-135472682, i, -1,
                    "com.galtaria.mfbyy.presentation.qqmusic.auth.ComposableSingletons$QqMusicLoginActivityKt.lambda$-135472682.<anonymous> (QqMusicLoginActivity.kt:251)");
        }
        // AutoMirrored icons flip in right-to-left layouts, so this back arrow points the way of
        // the reading direction.
        ComposeJvmNames.Icon_ww6aTOc_2(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Rounded.INSTANCE), StringResources_androidKt.stringResource(R.string.common_back, composer, 0), null, 0L, composer, 0, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getWebBackIcon() {
        return webBackIcon;
    }

    /**
     * Uses the same back arrow vector as commonBackIcon but a different string resource,
     * auth_web_back_cd.
     */
    public static Unit renderWebBackIcon(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1287534242, i, -1,
                    "com.galtaria.mfbyy.presentation.qqmusic.auth.ComposableSingletons$QqMusicLoginActivityKt.lambda$1287534242.<anonymous> (QqMusicLoginActivity.kt:279)");
        }
        ComposeJvmNames.Icon_ww6aTOc_2(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Rounded.INSTANCE), StringResources_androidKt.stringResource(R.string.auth_web_back_cd, composer, 0), null, 0L, composer, 0, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getWebForwardIcon() {
        return webForwardIcon;
    }

    /**
     * Forward counterpart of the web back icon, also taken from the auto-mirrored set.
     */
    public static Unit renderWebForwardIcon(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(347045707, i, -1,
                    "com.galtaria.mfbyy.presentation.qqmusic.auth.ComposableSingletons$QqMusicLoginActivityKt.lambda$347045707.<anonymous> (QqMusicLoginActivity.kt:296)");
        }
        ComposeJvmNames.Icon_ww6aTOc_2(ArrowForwardKt.getArrowForward(Icons.AutoMirrored.Rounded.INSTANCE), StringResources_androidKt.stringResource(R.string.auth_web_forward_cd, composer, 0), null, 0L, composer, 0, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getRefreshIcon() {
        return refreshIcon;
    }

    /**
     * Refresh comes from the plain Rounded set, so it is not flipped in right-to-left layouts.
     */
    public static Unit renderRefreshIcon(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1310062550, i, -1,
                    "com.galtaria.mfbyy.presentation.qqmusic.auth.ComposableSingletons$QqMusicLoginActivityKt.lambda$-1310062550.<anonymous> (QqMusicLoginActivity.kt:313)");
        }
        ComposeJvmNames.Icon_ww6aTOc_2(RefreshKt.getRefresh(Icons.Rounded.INSTANCE), StringResources_androidKt.stringResource(R.string.auth_web_refresh_cd, composer, 0), null, 0L, composer, 0, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function2 getHomeIcon() {
        return homeIcon;
    }

    /**
     * Home icon, also from the plain Rounded set, paired with auth_web_home_cd.
     */
    public static Unit renderHomeIcon(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1327796489, i, -1,
                    "com.galtaria.mfbyy.presentation.qqmusic.auth.ComposableSingletons$QqMusicLoginActivityKt.lambda$1327796489.<anonymous> (QqMusicLoginActivity.kt:332)");
        }
        ComposeJvmNames.Icon_ww6aTOc_2(HomeKt.getHome(Icons.Rounded.INSTANCE), StringResources_androidKt.stringResource(R.string.auth_web_home_cd, composer, 0), null, 0L, composer, 0, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function3 getSecurityMsg() {
        return securityMsg;
    }

    /**
     * Body of securityMsg: it takes a ColumnScope receiver but checks its flags with the same 0x11
     * mask as the row blocks.
     */
    public static Unit renderSecurityMsg(ColumnScope scope, Composer composer, int i) {
        if (!composer.shouldExecute((i & 0x11) != 16, i & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1030920119, i, -1,
                    "com.galtaria.mfbyy.presentation.qqmusic.auth.ComposableSingletons$QqMusicLoginActivityKt.lambda$-1030920119.<anonymous> (QqMusicLoginActivity.kt:391)");
        }
        String str = StringResources_androidKt.stringResource(R.string.auth_qq_security_msg, composer, 0);
        // 12.0f goes to the padding modifier as a Dp value around the notice.
        Modifier padding = ComposeJvmNames.padding_3ABfNKs(Modifier.Companion, 12.0f);
        MaterialTheme materialTheme = MaterialTheme.INSTANCE;
        // Style and color come from the current MaterialTheme: its small body text style and its
        // on-surface-variant color. The app font family is still passed separately, as in every
        // other text block.
        TextStyle bodySmall = materialTheme.getTypography(composer, 6).getBodySmall();
        FontFamily family = AppFonts.getFontFamily();
        // Unlike the other texts, this one passes a modifier, a color and a style, and 48 in place
        // of the 0 the others pass after composer.
        ComposeJvmNames.Text_Nvy7gAk(str, padding, ComposeJvmNames.getOnSurfaceVariant_0d7_KjU(materialTheme.getColorScheme(composer, 6)), null, 0L, null, null, family, 0L, null, null, 0L, 0, false, 0, 0, null, bodySmall, composer, 48, 0, 130936);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function3 getRetryAction() {
        return retryAction;
    }

    /**
     * Body of retryAction: the same single-label Text call as the exit and stay actions, using the
     * auth_web_retry_action string.
     */
    public static Unit renderRetryAction(RowScope scope, Composer composer, int i) {
        if (!composer.shouldExecute((i & 0x11) != 16, i & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1897329410, i, -1,
                    "com.galtaria.mfbyy.presentation.qqmusic.auth.ComposableSingletons$QqMusicLoginActivityKt.lambda$-1897329410.<anonymous> (QqMusicLoginActivity.kt:437)");
        }
        ComposeJvmNames.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.auth_web_retry_action, composer, 0), null, 0L, null, 0L, null, null, AppFonts.getFontFamily(), 0L, null, null, 0L, ComposeJvmNames.getEllipsis_gIe3tQ8(), false, 1, 0, null, null, composer, 0, 24960, 241534);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
