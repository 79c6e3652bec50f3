/*
 * Keeps one unchanging snapshot of a color scheme as forty-eight named string values, one per
 * role, set once through a single constructor. Callers read a role either from its public final
 * field or from the matching getter, which returns that same reference. Equality, hashing and the
 * text form all walk the roles in declaration order, so two snapshots are equal exactly when every
 * role's string matches. No parsing or validation happens here: whatever strings the caller passes
 * are stored exactly as given, nulls included.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the value of every color role in a color scheme, each stored as a string.
 */
public final class StoredColorSchemeValues {

    /**
     * Primary role family: the base role, its on-role, and the container pair. Like every field
     * here it is public and final, so the reference is fixed once the constructor returns, and
     * because String is immutable the text behind it cannot change either.
     */
    public final String primary;
    public final String onPrimary;
    public final String primaryContainer;
    public final String onPrimaryContainer;

    /**
     * Secondary family, laid out in the same four-slot pattern as the primary group above; the
     * constructor, equals, hashCode and toString all visit these four in this same position.
     */
    public final String secondary;
    public final String onSecondary;
    public final String secondaryContainer;
    public final String onSecondaryContainer;

    /**
     * Tertiary family, again the same four-slot pattern, ending the first twelve fields that the
     * constructor takes before the background and surface roles.
     */
    public final String tertiary;
    public final String onTertiary;
    public final String tertiaryContainer;
    public final String onTertiaryContainer;

    /**
     * Background and surface roles, each paired with its on-role; nothing here links a role to its
     * on-role, so any two strings may be stored together.
     */
    public final String background;
    public final String onBackground;
    public final String surface;
    public final String onSurface;
    public final String surfaceVariant;
    public final String onSurfaceVariant;
    /**
     * Error roles and the outlines; note that outline sits between onError and errorContainer in
     * this order, and every positional list in the class (constructor, equals, hashCode, toString)
     * keeps that same placement.
     */
    public final String error;
    public final String onError;
    public final String outline;
    public final String errorContainer;
    public final String onErrorContainer;
    /**
     * Inverse roles are three independent strings; no value is derived from primary or surface
     * here, so callers must supply all three.
     */
    public final String inversePrimary;
    public final String inverseSurface;
    public final String inverseOnSurface;
    public final String surfaceTint;
    public final String outlineVariant;
    public final String scrim;
    /**
     * Seven surface levels follow: bright, dim, and five container steps; they are separate
     * strings and nothing here enforces any ordering or relation between them.
     */
    public final String surfaceBright;
    public final String surfaceDim;
    public final String surfaceContainer;
    public final String surfaceContainerHigh;
    public final String surfaceContainerHighest;
    public final String surfaceContainerLow;
    public final String surfaceContainerLowest;
    /**
     * Fixed roles close the list in groups of four per family, primary then secondary then
     * tertiary: fixed, fixed-dim, and two on-roles, twelve fields in all.
     */
    public final String primaryFixed;
    public final String primaryFixedDim;
    public final String onPrimaryFixed;
    public final String onPrimaryFixedVariant;
    public final String secondaryFixed;
    public final String secondaryFixedDim;
    public final String onSecondaryFixed;
    public final String onSecondaryFixedVariant;
    public final String tertiaryFixed;
    public final String tertiaryFixedDim;
    public final String onTertiaryFixed;
    public final String onTertiaryFixedVariant;

    /**
     * Takes all forty-eight values positionally in the same order the fields are declared. Since
     * every argument is a String, swapping two arguments still compiles and silently assigns the
     * wrong roles, so call sites must follow this order exactly. No argument is checked: a null is
     * stored as is, later printing as the text null in toString and making hashCode throw.
     */
    public StoredColorSchemeValues(
            String primary,
            String onPrimary,
            String primaryContainer,
            String onPrimaryContainer,
            String secondary,
            String onSecondary,
            String secondaryContainer,
            String onSecondaryContainer,
            String tertiary,
            String onTertiary,
            String tertiaryContainer,
            String onTertiaryContainer,
            String background,
            String onBackground,
            String surface,
            String onSurface,
            String surfaceVariant,
            String onSurfaceVariant,
            String error,
            String onError,
            String outline,
            String errorContainer,
            String onErrorContainer,
            String inversePrimary,
            String inverseSurface,
            String inverseOnSurface,
            String surfaceTint,
            String outlineVariant,
            String scrim,
            String surfaceBright,
            String surfaceDim,
            String surfaceContainer,
            String surfaceContainerHigh,
            String surfaceContainerHighest,
            String surfaceContainerLow,
            String surfaceContainerLowest,
            String primaryFixed,
            String primaryFixedDim,
            String onPrimaryFixed,
            String onPrimaryFixedVariant,
            String secondaryFixed,
            String secondaryFixedDim,
            String onSecondaryFixed,
            String onSecondaryFixedVariant,
            String tertiaryFixed,
            String tertiaryFixedDim,
            String onTertiaryFixed,
            String onTertiaryFixedVariant) {
        // Each assignment copies a reference straight into the field of the same name; none reads
        // another field, so the order of these statements has no effect on the finished object.
        this.primary = primary;
        this.onPrimary = onPrimary;
        this.primaryContainer = primaryContainer;
        this.onPrimaryContainer = onPrimaryContainer;
        this.secondary = secondary;
        this.onSecondary = onSecondary;
        this.secondaryContainer = secondaryContainer;
        this.onSecondaryContainer = onSecondaryContainer;
        this.tertiary = tertiary;
        this.onTertiary = onTertiary;
        this.tertiaryContainer = tertiaryContainer;
        this.onTertiaryContainer = onTertiaryContainer;
        this.background = background;
        this.onBackground = onBackground;
        this.surface = surface;
        this.onSurface = onSurface;
        this.surfaceVariant = surfaceVariant;
        this.onSurfaceVariant = onSurfaceVariant;
        this.error = error;
        this.onError = onError;
        this.outline = outline;
        this.errorContainer = errorContainer;
        this.onErrorContainer = onErrorContainer;
        this.inversePrimary = inversePrimary;
        this.inverseSurface = inverseSurface;
        this.inverseOnSurface = inverseOnSurface;
        this.surfaceTint = surfaceTint;
        this.outlineVariant = outlineVariant;
        this.scrim = scrim;
        this.surfaceBright = surfaceBright;
        this.surfaceDim = surfaceDim;
        this.surfaceContainer = surfaceContainer;
        this.surfaceContainerHigh = surfaceContainerHigh;
        this.surfaceContainerHighest = surfaceContainerHighest;
        this.surfaceContainerLow = surfaceContainerLow;
        this.surfaceContainerLowest = surfaceContainerLowest;
        // Fixed-role assignments come last, matching the final twelve parameters of the
        // constructor.
        this.primaryFixed = primaryFixed;
        this.primaryFixedDim = primaryFixedDim;
        this.onPrimaryFixed = onPrimaryFixed;
        this.onPrimaryFixedVariant = onPrimaryFixedVariant;
        this.secondaryFixed = secondaryFixed;
        this.secondaryFixedDim = secondaryFixedDim;
        this.onSecondaryFixed = onSecondaryFixed;
        this.onSecondaryFixedVariant = onSecondaryFixedVariant;
        this.tertiaryFixed = tertiaryFixed;
        this.tertiaryFixedDim = tertiaryFixedDim;
        this.onTertiaryFixed = onTertiaryFixed;
        this.onTertiaryFixedVariant = onTertiaryFixedVariant;
    }

    /**
     * Getters appear in an order unrelated to the field order; each returns its field's reference
     * unchanged, so calling it gives the same object as reading the public field directly.
     */
    public final String getOnSecondaryFixedVariant() {
        return this.onSecondaryFixedVariant;
    }

    public final String getOnSecondaryContainer() {
        return this.onSecondaryContainer;
    }

    public final String getSurfaceContainerLowest() {
        return this.surfaceContainerLowest;
    }

    public final String getOnPrimary() {
        return this.onPrimary;
    }

    public final String getSurfaceContainerHighest() {
        return this.surfaceContainerHighest;
    }

    public final String getInversePrimary() {
        return this.inversePrimary;
    }

    public final String getSurface() {
        return this.surface;
    }

    public final String getSecondary() {
        return this.secondary;
    }

    public final String getPrimaryFixed() {
        return this.primaryFixed;
    }

    public final String getOnTertiaryFixed() {
        return this.onTertiaryFixed;
    }

    /**
     * Returns the very reference passed as the first constructor argument; there is no defaulting
     * or conversion on the way out.
     */
    public final String getPrimary() {
        return this.primary;
    }

    public final String getSurfaceBright() {
        return this.surfaceBright;
    }

    public final String getSurfaceContainer() {
        return this.surfaceContainer;
    }

    public final String getOutline() {
        return this.outline;
    }

    public final String getSecondaryFixedDim() {
        return this.secondaryFixedDim;
    }

    public final String getOutlineVariant() {
        return this.outlineVariant;
    }

    public final String getOnPrimaryFixedVariant() {
        return this.onPrimaryFixedVariant;
    }

    public final String getOnSurfaceVariant() {
        return this.onSurfaceVariant;
    }

    public final String getSurfaceVariant() {
        return this.surfaceVariant;
    }

    public final String getSurfaceContainerLow() {
        return this.surfaceContainerLow;
    }

    public final String getTertiary() {
        return this.tertiary;
    }

    public final String getOnError() {
        return this.onError;
    }

    public final String getScrim() {
        return this.scrim;
    }

    public final String getTertiaryFixedDim() {
        return this.tertiaryFixedDim;
    }

    public final String getInverseOnSurface() {
        return this.inverseOnSurface;
    }

    public final String getOnSurface() {
        return this.onSurface;
    }

    public final String getSurfaceContainerHigh() {
        return this.surfaceContainerHigh;
    }

    public final String getOnSecondaryFixed() {
        return this.onSecondaryFixed;
    }

    public final String getOnTertiaryContainer() {
        return this.onTertiaryContainer;
    }

    public final String getInverseSurface() {
        return this.inverseSurface;
    }

    public final String getOnErrorContainer() {
        return this.onErrorContainer;
    }

    public final String getOnPrimaryFixed() {
        return this.onPrimaryFixed;
    }

    public final String getError() {
        return this.error;
    }

    public final String getOnBackground() {
        return this.onBackground;
    }

    public final String getOnSecondary() {
        return this.onSecondary;
    }

    public final String getErrorContainer() {
        return this.errorContainer;
    }

    public final String getOnTertiaryFixedVariant() {
        return this.onTertiaryFixedVariant;
    }

    public final String getSecondaryContainer() {
        return this.secondaryContainer;
    }

    public final String getTertiaryFixed() {
        return this.tertiaryFixed;
    }

    public final String getSurfaceTint() {
        return this.surfaceTint;
    }

    public final String getPrimaryFixedDim() {
        return this.primaryFixedDim;
    }

    public final String getPrimaryContainer() {
        return this.primaryContainer;
    }

    public final String getOnPrimaryContainer() {
        return this.onPrimaryContainer;
    }

    public final String getSecondaryFixed() {
        return this.secondaryFixed;
    }

    public final String getBackground() {
        return this.background;
    }

    public final String getOnTertiary() {
        return this.onTertiary;
    }

    public final String getTertiaryContainer() {
        return this.tertiaryContainer;
    }

    /**
     * Last of the getters; counting them shows exactly one per field, forty-eight in all, so no
     * role is readable only through its field.
     */
    public final String getSurfaceDim() {
        return this.surfaceDim;
    }

    /**
     * Two instances are equal only when all forty-eight role strings match pairwise; the chain
     * returns false at the first mismatch, so the work done is smallest when an early role
     * differs.
     */
    @Override
    public boolean equals(Object other) {
        // Identity shortcut: an object always equals itself, which skips all forty-eight
        // comparisons.
        if (this == other) return true;
        // instanceof yields false for null, so a null argument ends here. Because the class is
        // final no subclass can exist, so this check keeps equals symmetric between any two
        // instances.
        if (!(other instanceof StoredColorSchemeValues)) return false;

        // The cast cannot fail, since the instanceof check above has already passed.
        StoredColorSchemeValues storedColorSchemeValues = (StoredColorSchemeValues) other;
        // Intrinsics.areEqual treats two nulls as equal and a null against a non-null as unequal,
        // otherwise delegating to String.equals, so this chain never throws even on instances
        // built with null arguments.
        if (!Intrinsics.areEqual(this.primary, storedColorSchemeValues.primary)) return false;
        if (!Intrinsics.areEqual(this.onPrimary, storedColorSchemeValues.onPrimary)) return false;
        if (!Intrinsics.areEqual(this.primaryContainer, storedColorSchemeValues.primaryContainer))
            return false;
        if (!Intrinsics.areEqual(
                this.onPrimaryContainer, storedColorSchemeValues.onPrimaryContainer)) return false;
        if (!Intrinsics.areEqual(this.secondary, storedColorSchemeValues.secondary)) return false;
        if (!Intrinsics.areEqual(this.onSecondary, storedColorSchemeValues.onSecondary))
            return false;
        if (!Intrinsics.areEqual(
                this.secondaryContainer, storedColorSchemeValues.secondaryContainer)) return false;
        if (!Intrinsics.areEqual(
                this.onSecondaryContainer, storedColorSchemeValues.onSecondaryContainer))
            return false;
        if (!Intrinsics.areEqual(this.tertiary, storedColorSchemeValues.tertiary)) return false;
        if (!Intrinsics.areEqual(this.onTertiary, storedColorSchemeValues.onTertiary))
            return false;
        if (!Intrinsics.areEqual(
                this.tertiaryContainer, storedColorSchemeValues.tertiaryContainer)) return false;
        if (!Intrinsics.areEqual(
                this.onTertiaryContainer, storedColorSchemeValues.onTertiaryContainer))
            return false;
        if (!Intrinsics.areEqual(this.background, storedColorSchemeValues.background))
            return false;
        if (!Intrinsics.areEqual(this.onBackground, storedColorSchemeValues.onBackground))
            return false;
        if (!Intrinsics.areEqual(this.surface, storedColorSchemeValues.surface)) return false;
        if (!Intrinsics.areEqual(this.onSurface, storedColorSchemeValues.onSurface)) return false;
        if (!Intrinsics.areEqual(this.surfaceVariant, storedColorSchemeValues.surfaceVariant))
            return false;
        if (!Intrinsics.areEqual(this.onSurfaceVariant, storedColorSchemeValues.onSurfaceVariant))
            return false;
        // Comparisons continue in declaration order; only the order of evaluation depends on it,
        // since every field must match for a true result regardless.
        if (!Intrinsics.areEqual(this.error, storedColorSchemeValues.error)) return false;
        if (!Intrinsics.areEqual(this.onError, storedColorSchemeValues.onError)) return false;
        if (!Intrinsics.areEqual(this.outline, storedColorSchemeValues.outline)) return false;
        if (!Intrinsics.areEqual(this.errorContainer, storedColorSchemeValues.errorContainer))
            return false;
        if (!Intrinsics.areEqual(this.onErrorContainer, storedColorSchemeValues.onErrorContainer))
            return false;
        if (!Intrinsics.areEqual(this.inversePrimary, storedColorSchemeValues.inversePrimary))
            return false;
        if (!Intrinsics.areEqual(this.inverseSurface, storedColorSchemeValues.inverseSurface))
            return false;
        if (!Intrinsics.areEqual(
                this.inverseOnSurface, storedColorSchemeValues.inverseOnSurface)) return false;
        if (!Intrinsics.areEqual(this.surfaceTint, storedColorSchemeValues.surfaceTint))
            return false;
        if (!Intrinsics.areEqual(this.outlineVariant, storedColorSchemeValues.outlineVariant))
            return false;
        if (!Intrinsics.areEqual(this.scrim, storedColorSchemeValues.scrim)) return false;
        if (!Intrinsics.areEqual(this.surfaceBright, storedColorSchemeValues.surfaceBright))
            return false;
        if (!Intrinsics.areEqual(this.surfaceDim, storedColorSchemeValues.surfaceDim))
            return false;
        if (!Intrinsics.areEqual(this.surfaceContainer, storedColorSchemeValues.surfaceContainer))
            return false;
        if (!Intrinsics.areEqual(
                this.surfaceContainerHigh, storedColorSchemeValues.surfaceContainerHigh))
            return false;
        if (!Intrinsics.areEqual(
                this.surfaceContainerHighest, storedColorSchemeValues.surfaceContainerHighest))
            return false;
        if (!Intrinsics.areEqual(
                this.surfaceContainerLow, storedColorSchemeValues.surfaceContainerLow))
            return false;
        if (!Intrinsics.areEqual(
                this.surfaceContainerLowest, storedColorSchemeValues.surfaceContainerLowest))
            return false;
        // The twelve fixed-role comparisons close the chain. A field added to the class needs a
        // check here as well as a term in hashCode and toString; otherwise two instances differing
        // only in that field would compare equal.
        if (!Intrinsics.areEqual(this.primaryFixed, storedColorSchemeValues.primaryFixed))
            return false;
        if (!Intrinsics.areEqual(this.primaryFixedDim, storedColorSchemeValues.primaryFixedDim))
            return false;
        if (!Intrinsics.areEqual(this.onPrimaryFixed, storedColorSchemeValues.onPrimaryFixed))
            return false;
        if (!Intrinsics.areEqual(
                this.onPrimaryFixedVariant, storedColorSchemeValues.onPrimaryFixedVariant))
            return false;
        if (!Intrinsics.areEqual(this.secondaryFixed, storedColorSchemeValues.secondaryFixed))
            return false;
        if (!Intrinsics.areEqual(
                this.secondaryFixedDim, storedColorSchemeValues.secondaryFixedDim)) return false;
        if (!Intrinsics.areEqual(this.onSecondaryFixed, storedColorSchemeValues.onSecondaryFixed))
            return false;
        if (!Intrinsics.areEqual(
                this.onSecondaryFixedVariant, storedColorSchemeValues.onSecondaryFixedVariant))
            return false;
        if (!Intrinsics.areEqual(this.tertiaryFixed, storedColorSchemeValues.tertiaryFixed))
            return false;
        if (!Intrinsics.areEqual(this.tertiaryFixedDim, storedColorSchemeValues.tertiaryFixedDim))
            return false;
        if (!Intrinsics.areEqual(this.onTertiaryFixed, storedColorSchemeValues.onTertiaryFixed))
            return false;
        if (!Intrinsics.areEqual(
                this.onTertiaryFixedVariant, storedColorSchemeValues.onTertiaryFixedVariant))
            return false;

        // Reached only when every comparison above matched, meaning the two instances hold equal
        // strings for all forty-eight roles.
        return true;
    }

    /**
     * Folds the hash of each role string into one int with the multiply-by-31 polynomial, in
     * declaration order, so any two equal instances give the same result as equals requires.
     */
    @Override
    public int hashCode() {
        // Worked case with three roles: hashes 1, 2 and 3 give 1*31+2 = 33, then 33*31+3 = 1026;
        // the remaining forty-five steps repeat the same multiply-and-add. Order matters, as
        // hashes 2 then 1 give 63 instead of 33. int arithmetic wraps silently on overflow, which
        // is expected for a hash. Every field is dereferenced directly, so a null in any field
        // makes this call throw NullPointerException.
        return ((((((((((((((((((((((((((((((((((((((((((((((this.primary.hashCode() * 31
                                                        + onPrimary.hashCode())
                                                * 31
                                                + primaryContainer.hashCode())
                                        * 31
                                        + onPrimaryContainer.hashCode())
                                * 31
                                + secondary.hashCode())
                        * 31
                        + onSecondary.hashCode())
                * 31
                + secondaryContainer.hashCode()) * 31
                + onSecondaryContainer.hashCode()) * 31
                + tertiary.hashCode()) * 31
                + onTertiary.hashCode()) * 31
                + tertiaryContainer.hashCode()) * 31
                + onTertiaryContainer.hashCode()) * 31
                + background.hashCode()) * 31
                + onBackground.hashCode()) * 31
                + surface.hashCode()) * 31
                + onSurface.hashCode()) * 31
                + surfaceVariant.hashCode()) * 31
                + onSurfaceVariant.hashCode()) * 31
                + error.hashCode()) * 31
                + onError.hashCode()) * 31
                + outline.hashCode()) * 31
                + errorContainer.hashCode()) * 31
                + onErrorContainer.hashCode()) * 31
                + inversePrimary.hashCode()) * 31
                + inverseSurface.hashCode()) * 31
                + inverseOnSurface.hashCode()) * 31
                + surfaceTint.hashCode()) * 31
                + outlineVariant.hashCode()) * 31
                + scrim.hashCode()) * 31
                + surfaceBright.hashCode()) * 31
                + surfaceDim.hashCode()) * 31
                + surfaceContainer.hashCode()) * 31
                + surfaceContainerHigh.hashCode()) * 31
                + surfaceContainerHighest.hashCode()) * 31
                + surfaceContainerLow.hashCode()) * 31
                + surfaceContainerLowest.hashCode()) * 31
                + primaryFixed.hashCode()) * 31
                + primaryFixedDim.hashCode()) * 31
                + onPrimaryFixed.hashCode()) * 31
                + onPrimaryFixedVariant.hashCode()) * 31
                + secondaryFixed.hashCode()) * 31
                + secondaryFixedDim.hashCode()) * 31
                + onSecondaryFixed.hashCode()) * 31
                + onSecondaryFixedVariant.hashCode()) * 31
                + tertiaryFixed.hashCode()) * 31
                + tertiaryFixedDim.hashCode()) * 31
                + onTertiaryFixed.hashCode()) * 31
                + onTertiaryFixedVariant.hashCode();
    }

    /**
     * Builds a single line naming the class and then each role as name=value, comma separated, in
     * declaration order; string concatenation turns a null field into the text null instead of
     * throwing, so this method works even on instances holding nulls.
     */
    @Override
    public String toString() {
        // For an instance whose primary is p and onPrimary is q, the output begins
        // StoredColorSchemeValues(primary=p, onPrimary=q, and continues through all forty-eight
        // roles, ending with onTertiaryFixedVariant and a closing parenthesis.
        return "StoredColorSchemeValues(primary="
                + this.primary
                + ", onPrimary="
                + this.onPrimary
                + ", primaryContainer="
                + this.primaryContainer
                + ", onPrimaryContainer="
                + this.onPrimaryContainer
                + ", secondary="
                + this.secondary
                + ", onSecondary="
                + this.onSecondary
                + ", secondaryContainer="
                + this.secondaryContainer
                + ", onSecondaryContainer="
                + this.onSecondaryContainer
                + ", tertiary="
                + this.tertiary
                + ", onTertiary="
                + this.onTertiary
                + ", tertiaryContainer="
                + this.tertiaryContainer
                + ", onTertiaryContainer="
                + this.onTertiaryContainer
                + ", background="
                + this.background
                + ", onBackground="
                + this.onBackground
                + ", surface="
                + this.surface
                + ", onSurface="
                + this.onSurface
                + ", surfaceVariant="
                + this.surfaceVariant
                + ", onSurfaceVariant="
                + this.onSurfaceVariant
                + ", error="
                + this.error
                + ", onError="
                + this.onError
                + ", outline="
                + this.outline
                + ", errorContainer="
                + this.errorContainer
                + ", onErrorContainer="
                + this.onErrorContainer
                + ", inversePrimary="
                + this.inversePrimary
                + ", inverseSurface="
                + this.inverseSurface
                + ", inverseOnSurface="
                + this.inverseOnSurface
                + ", surfaceTint="
                + this.surfaceTint
                + ", outlineVariant="
                + this.outlineVariant
                + ", scrim="
                + this.scrim
                + ", surfaceBright="
                + this.surfaceBright
                + ", surfaceDim="
                + this.surfaceDim
                + ", surfaceContainer="
                + this.surfaceContainer
                + ", surfaceContainerHigh="
                + this.surfaceContainerHigh
                + ", surfaceContainerHighest="
                + this.surfaceContainerHighest
                + ", surfaceContainerLow="
                + this.surfaceContainerLow
                + ", surfaceContainerLowest="
                + this.surfaceContainerLowest
                + ", primaryFixed="
                + this.primaryFixed
                + ", primaryFixedDim="
                + this.primaryFixedDim
                + ", onPrimaryFixed="
                + this.onPrimaryFixed
                + ", onPrimaryFixedVariant="
                + this.onPrimaryFixedVariant
                + ", secondaryFixed="
                + this.secondaryFixed
                + ", secondaryFixedDim="
                + this.secondaryFixedDim
                + ", onSecondaryFixed="
                + this.onSecondaryFixed
                + ", onSecondaryFixedVariant="
                + this.onSecondaryFixedVariant
                + ", tertiaryFixed="
                + this.tertiaryFixed
                + ", tertiaryFixedDim="
                + this.tertiaryFixedDim
                + ", onTertiaryFixed="
                + this.onTertiaryFixed
                + ", onTertiaryFixedVariant="
                + this.onTertiaryFixedVariant
                + ")";
    }
}
