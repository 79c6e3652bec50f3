/*
 * Supplies the fixed pieces of the Jellyfin login screen as reusable composable lambdas: a
 * semibold title, a back-arrow icon, a centered white logo, a small info message and a
 * medium-weight prefill action label. Each static method is the body of one lambda, and the
 * matching static field wraps that method once, using the same key that the body passes to
 * traceEventStart. The instance getters hand out those shared lambda objects. Every body runs in
 * the same order: decide whether it may skip, open a trace section if tracing is active, emit its
 * UI, then close the trace section. The bodies are static method references, so no lambda captures
 * any state.
 */
package unnamed;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.rounded.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;

import com.galtaria.mfbyy.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class JellyfinLoginComposables {

    /**
     * Single shared instance through which callers reach the getters below; it holds no state of
     * its own.
     */
    public static final JellyfinLoginComposables instance = new JellyfinLoginComposables();

    /**
     * Created once when the class loads and shared by every caller, so recomposition never
     * allocates a new title lambda.
     */
    public static Function2 titleLambda =
        ComposableLambdaKt.composableLambdaInstance(-356766735, false,
            (Function2<Composer, Integer, Unit>) JellyfinLoginComposables::title);

    public static Function2 backIconLambda =
        ComposableLambdaKt.composableLambdaInstance(-1894309489, false,
            (Function2<Composer, Integer, Unit>) JellyfinLoginComposables::backIcon);

    public static Function2 logoLambda =
        ComposableLambdaKt.composableLambdaInstance(81547819, false,
            (Function2<Composer, Integer, Unit>) JellyfinLoginComposables::logo);

    /**
     * Unlike the Function2 fields, this lambda takes a ColumnScope receiver before the composer
     * and flags, which is why its skip check below uses a different mask.
     */
    public static Function3 infoMessageLambda =
        ComposableLambdaKt.composableLambdaInstance(-80666344, false,
            (Function3<ColumnScope, Composer, Integer, Unit>) JellyfinLoginComposables::infoMessage);

    public static Function3 prefillActionLambda =
        ComposableLambdaKt.composableLambdaInstance(1317377977, false,
            (Function3<RowScope, Composer, Integer, Unit>) JellyfinLoginComposables::prefillAction);

    public static Unit prefillAction(RowScope TextButton, Composer composer, int i) {
        // With mask 0x11, a value of i = 16 gives (16 & 0x11) == 16, so the first argument is
        // false; with bit 0 also clear, the composer may jump to the end of the group and keep the
        // label it already drew.
        if (!composer.shouldExecute((i & 0x11) != 16, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            // Trace start is paired with the traceEventEnd call below under the same check, so a
            // section is opened only while tracing is active.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1317377977, i, -1,
                    "com.galtaria.mfbyy.presentation.jellyfin.auth.ComposableSingletons$JellyfinLoginActivityKt.lambda$1317377977.<anonymous> (JellyfinLoginActivity.kt:357)");
            }
            // Label text comes from auth_prefill_http_action, drawn in medium weight with the app
            // font family; the other style arguments keep the Text defaults.
            ComposeJvmNames.Text_Nvy7gAk(
                StringResources_androidKt.stringResource(R.string.auth_prefill_http_action,
                    composer, 0),
                null, 0L, null, 0L, null,
                FontWeight.Companion.getMedium(),
                AppFonts.getFontFamily(), 0L, null, null, 0L, 0, false,
                0, 0, null, null, composer, 1572864,
                0, 261950);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Returning Unit lets the static method serve as a method reference for the Kotlin
        // function types stored in the fields.
        return Unit.INSTANCE;
    }

    public static Unit backIcon(Composer composer, int i) {
        // For the composer-only lambdas the mask is 3: i = 2 gives (2 & 3) == 2 with bit 0 clear,
        // so the body may be skipped; i = 0 or any value with bit 0 set forces it to run.
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1894309489, i, -1,
                    "com.galtaria.mfbyy.presentation.jellyfin.auth.ComposableSingletons$JellyfinLoginActivityKt.lambda$-1894309489.<anonymous> (JellyfinLoginActivity.kt:152)");
            }
            // The arrow is the rounded auto-mirrored variant, so it flips in right-to-left
            // layouts. Its content description comes from the common_back string, which screen
            // readers announce.
            ComposeJvmNames.Icon_ww6aTOc_2(
                ArrowBackKt.getArrowBack(Icons.AutoMirrored.Rounded.INSTANCE),
                StringResources_androidKt.stringResource(R.string.common_back, composer, 0), null,
                0, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public static Unit title(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-356766735, i, -1,
                    "com.galtaria.mfbyy.presentation.jellyfin.auth.ComposableSingletons$JellyfinLoginActivityKt.lambda$-356766735.<anonymous> (JellyfinLoginActivity.kt:136)");
            }
            // Title text from auth_jellyfin_title, in semibold weight with the app font family.
            ComposeJvmNames.Text_Nvy7gAk(
                StringResources_androidKt.stringResource(R.string.auth_jellyfin_title, composer,
                    0), null, 0L, null, 0L, null,
                FontWeight.Companion.getSemiBold(), AppFonts.getFontFamily(), 0L, null,
                null, 0L, 0, false, 0, 0, null, null, composer,
                1572864, 0, 261950);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public static Unit logo(Composer composer, int i) {
        if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(81547819, i, -1,
                    "com.galtaria.mfbyy.presentation.jellyfin.auth.ComposableSingletons$JellyfinLoginActivityKt.lambda$81547819.<anonymous> (JellyfinLoginActivity.kt:188)");
            }
            // The Box measure policy centers its child, and false means the Box's minimum
            // constraints are not passed down to the icon.
            Alignment center = Alignment.Companion.getCenter();
            Modifier.Companion companion = Modifier.Companion;
            MeasurePolicy boxMeasurePolicy =
                BoxKt.maybeCachedBoxMeasurePolicy(center, false);
            // Composite key hash of this position in the composition, folded from Long to int
            // because the node's key-hash setter takes an int.
            int hashCode = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier modifierMaterializeModifier =
                ComposedModifierKt.materializeModifier(composer, companion);
            ComposeUiNode.Companion companion2 =
                ComposeUiNode.Companion;
            // Layout-node factory used only when a new node must be created on first composition.
            Function0 constructor = companion2.getConstructor();
            // Emit the centered Box layout node that hosts the logo
            if (composer.getApplier() == null) {
                // Fails at once if the composer has no applier, since the node operations that
                // follow need one.
                ComposablesKt.invalidApplier();
            }
            // Must be paired with endNode below; between the two calls exactly one layout node is
            // either created or reused.
            composer.startReusableNode();
            // On the first composition of this slot getInserting is true and a fresh node is
            // built; on later passes the existing node is reused instead.
            if (composer.getInserting()) {
                composer.createNode(constructor);
            } else {
                composer.useNode();
            }
            // The setters below push the measure policy, composition locals, key hash and modifier
            // onto the node; set_impl writes a value only when inserting or when it differs from
            // the one stored.
            Composer composerConstructorimpl = composer;
            ComposeJvmNames.set_impl(composerConstructorimpl, boxMeasurePolicy,
                companion2.getSetMeasurePolicy());
            ComposeJvmNames.set_impl(composerConstructorimpl, currentCompositionLocalMap,
                companion2.getSetResolvedCompositionLocals());
            ComposeJvmNames.set_impl(composerConstructorimpl, hashCode,
                companion2.getSetCompositeKeyHash());
            // Runs on every pass, not only when a value changes, so the deactivated-node check is
            // applied each time the node is reused.
            ComposeJvmNames.reconcile_impl(composerConstructorimpl,
                companion2.getApplyOnDeactivatedNodeAssertion());
            ComposeJvmNames.set_impl(composerConstructorimpl, modifierMaterializeModifier,
                companion2.getSetModifier());
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
            // Jellyfin drawable at 36 dp, tinted white, with auth_jellyfin_logo_cd as its content
            // description; it is the Box's only child, so the center alignment applies to it.
            ComposeJvmNames.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(R.drawable.ic_jellyfin,
                    composer, 0),
                (String) StringResources_androidKt.stringResource(
                    R.string.auth_jellyfin_logo_cd, composer,
                    0),
                (Modifier) ComposeJvmNames.size_3ABfNKs(companion, (float) 36),
                (long) ComposeJvmNames.getWhite_0d7_KjU(), composer,
                Painter.$stable | 0xd80, 0);
            // Closes the node opened by startReusableNode; leaving it out would leave the
            // composer's node stack unbalanced.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    public static Unit infoMessage(ColumnScope AnimatedVisibility, Composer composer, int i) {
        // Same skip rule as prefillAction, because this lambda also has a scope receiver ahead of
        // the composer.
        if (!composer.shouldExecute((i & 0x11) != 16, i & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-80666344, i, -1,
                    "com.galtaria.mfbyy.presentation.jellyfin.auth.ComposableSingletons$JellyfinLoginActivityKt.lambda$-80666344.<anonymous> (JellyfinLoginActivity.kt:225)");
            }
            // Padded 16 dp on every side, coloured with the theme's onSurfaceVariant and styled
            // with bodySmall; the explicit app font family takes precedence over the family in
            // that style.
            ComposeJvmNames.Text_Nvy7gAk(
                StringResources_androidKt.stringResource(R.string.auth_jellyfin_info_msg, composer,
                    0),
                ComposeJvmNames.padding_3ABfNKs(Modifier.Companion, (float) 16),
                ComposeJvmNames.getOnSurfaceVariant_0d7_KjU(MaterialTheme.INSTANCE.getColorScheme(composer, 6)),
                null, 0L, null, null,
                AppFonts.getFontFamily(),
                0L, null, null, 0L, 0, false, 0, 0, null,
                MaterialTheme.INSTANCE.getTypography(composer, 6).getBodySmall(),
                composer, 48, 0, 130936);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns the same static lambda every time, so callers never build their own
     * copies.
     */
    public final Function2 getLogoLambda() {
        return logoLambda;
    }

    public final Function3 getInfoMessageLambda() {
        return infoMessageLambda;
    }

    public final Function2 getBackIconLambda() {
        return backIconLambda;
    }

    public final Function3 getPrefillActionLambda() {
        return prefillActionLambda;
    }

    public final Function2 getTitleLambda() {
        return titleLambda;
    }
}
