/*
 * Holds the settings for an ad watermark and a fluent Builder that assembles them. Callers start
 * from Builder() for defaults or from Builder(config) to copy an existing config. They chain
 * setters that each change builder state and return the same Builder, then call build(), which
 * copies every mutable list with toList() so later builder changes never reach a built config.
 * Gravity and positions are kept in step by the position setters: the first position decides
 * gravity, while setGravity empties positions.
 */
package com.example.adwatermark

/**
 * Every property is a val, and build() passes freshly copied lists, so a config built by Builder
 * keeps its values after creation.
 */
class AdWatermarkConfig(
    val enabled: Boolean,
    val text: CharSequence?,
    val showOnAllActivities: Boolean,
    val activityNameKeywords: List<String>,
    val excludedActivityNameKeywords: List<String>,
    val excludedPageMatcher: AdWatermarkPageMatcher?,
    val pageMatcher: AdWatermarkPageMatcher?,
    val renderMode: AdWatermarkRenderMode,
    val windowModeActivityNameKeywords: List<String>,
    val renderModeResolver: AdWatermarkRenderModeResolver?,
    val respectSystemInsets: Boolean,
    val gravity: Int,
    val positions: List<AdWatermarkPosition>,
    val marginStartDp: Float,
    val marginTopDp: Float,
    val marginEndDp: Float,
    val marginBottomDp: Float,
    val horizontalPaddingDp: Float,
    val verticalPaddingDp: Float,
    val textSizeSp: Float,
    val textColor: Int,
    val backgroundColor: Int,
    val cornerRadiusDp: Float,
    val elevationDp: Float,
) {

    /**
     * default() returns a new instance on each call with the Builder field defaults: enabled, null
     * text, CONTENT_VIEW mode, BOTTOM_LEFT position, 8dp margins and 11sp text.
     */
    companion object {
        /**
         * JvmStatic lets Java callers write AdWatermarkConfig.default() instead of going through
         * Companion.
         */
        @JvmStatic
        fun default(): AdWatermarkConfig = Builder().build()
    }

    /**
     * Each setter returns this so calls chain; the keyword and position lists stay mutable here
     * and are only copied out in build().
     */
    class Builder {

        private var enabled: Boolean = true
        private var text: CharSequence? = null
        private var showOnAllActivities: Boolean = false
        private val activityNameKeywords = mutableListOf<String>()
        private val excludedActivityNameKeywords = mutableListOf<String>()
        private var excludedPageMatcher: AdWatermarkPageMatcher? = null
        private var pageMatcher: AdWatermarkPageMatcher? = null
        private var renderMode: AdWatermarkRenderMode = AdWatermarkRenderMode.CONTENT_VIEW
        private val windowModeActivityNameKeywords = mutableListOf<String>()
        private var renderModeResolver: AdWatermarkRenderModeResolver? = null
        private var respectSystemInsets: Boolean = true
        /**
         * Gravity starts equal to the gravity of the single default position, so the two agree
         * before any setter runs.
         */
        private var gravity: Int = AdWatermarkPosition.BOTTOM_LEFT.gravity
        /**
         * Starts with BOTTOM_LEFT, but setGravity or an empty setPositions call can leave this
         * list empty.
         */
        private val positions = mutableListOf(AdWatermarkPosition.BOTTOM_LEFT)
        private var marginStartDp: Float = 8f
        private var marginTopDp: Float = 8f
        private var marginEndDp: Float = 8f
        private var marginBottomDp: Float = 8f
        private var horizontalPaddingDp: Float = 4f
        private var verticalPaddingDp: Float = 2f
        private var textSizeSp: Float = 11f
        /**
         * 0xFFFFFFFF is above Int.MAX_VALUE, so Kotlin types the literal as Long and toInt() is
         * needed; 0x66000000 below fits in Int directly.
         */
        private var textColor: Int = 0xFFFFFFFF.toInt()
        private var backgroundColor: Int = 0x66000000
        private var cornerRadiusDp: Float = 1.5f
        private var elevationDp: Float = 32f

        /**
         * Starts from the field defaults declared above.
         */
        constructor()

        /**
         * Copies every property of config; keyword lists are appended to the empty builder lists.
         */
        constructor(config: AdWatermarkConfig) {
            enabled = config.enabled
            text = config.text
            showOnAllActivities = config.showOnAllActivities
            // Entries are copied as stored rather than through addActivityNameKeyword, so they are
            // not trimmed again.
            activityNameKeywords.addAll(config.activityNameKeywords)
            excludedActivityNameKeywords.addAll(config.excludedActivityNameKeywords)
            excludedPageMatcher = config.excludedPageMatcher
            pageMatcher = config.pageMatcher
            renderMode = config.renderMode
            windowModeActivityNameKeywords.addAll(config.windowModeActivityNameKeywords)
            renderModeResolver = config.renderModeResolver
            respectSystemInsets = config.respectSystemInsets
            // Gravity is copied as is rather than derived from positions, so a config built after
            // setGravity keeps its custom gravity and its empty positions list.
            gravity = config.gravity
            // positions starts as [BOTTOM_LEFT], so without this clear, copying a config with
            // [TOP_RIGHT] would give [BOTTOM_LEFT, TOP_RIGHT].
            positions.clear()
            positions.addAll(config.positions)
            marginStartDp = config.marginStartDp
            marginTopDp = config.marginTopDp
            marginEndDp = config.marginEndDp
            marginBottomDp = config.marginBottomDp
            horizontalPaddingDp = config.horizontalPaddingDp
            verticalPaddingDp = config.verticalPaddingDp
            textSizeSp = config.textSizeSp
            textColor = config.textColor
            backgroundColor = config.backgroundColor
            cornerRadiusDp = config.cornerRadiusDp
            elevationDp = config.elevationDp
        }

        /** Watermark text. Defaults to null. */
        fun setText(text: CharSequence?): Builder {
            this.text = text
            return this
        }

        /** Whether the watermark is shown at all. Defaults to true. */
        fun setEnabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }

        /** Adds a trimmed Activity name keyword; blank keywords are ignored. */
        fun addActivityNameKeyword(keyword: String): Builder {
            // Example: "  Main " is stored as "Main", while "   " trims to empty and is dropped;
            // duplicates are not removed.
            val value = keyword.trim()
            if (value.isNotEmpty()) {
                activityNameKeywords.add(value)
            }
            return this
        }

        /**
         * Replaces the whole list, and every entry goes through addActivityNameKeyword, so
         * trimming and blank-dropping apply; an empty collection leaves the list empty.
         */
        fun setActivityNameKeywords(keywords: Collection<String>): Builder {
            activityNameKeywords.clear()
            keywords.forEach { addActivityNameKeyword(it) }
            return this
        }

        fun clearActivityNameKeywords(): Builder {
            activityNameKeywords.clear()
            return this
        }

        /** Adds a trimmed excluded Activity name keyword; blank keywords are ignored. */
        fun addExcludedActivityNameKeyword(keyword: String): Builder {
            // Same trimming and blank rule as addActivityNameKeyword; duplicates are kept.
            val value = keyword.trim()
            if (value.isNotEmpty()) {
                excludedActivityNameKeywords.add(value)
            }
            return this
        }

        /**
         * Clears first, then re-adds through addExcludedActivityNameKeyword so each entry is
         * trimmed and blanks are dropped.
         */
        fun setExcludedActivityNameKeywords(keywords: Collection<String>): Builder {
            excludedActivityNameKeywords.clear()
            keywords.forEach { addExcludedActivityNameKeyword(it) }
            return this
        }

        fun clearExcludedActivityNameKeywords(): Builder {
            excludedActivityNameKeywords.clear()
            return this
        }

        /** Matcher for pages that should not show the watermark. Defaults to null. */
        fun setExcludedPageMatcher(excludedPageMatcher: AdWatermarkPageMatcher?): Builder {
            this.excludedPageMatcher = excludedPageMatcher
            return this
        }

        /** Matcher for pages that should show the watermark. Defaults to null. */
        fun setPageMatcher(pageMatcher: AdWatermarkPageMatcher?): Builder {
            this.pageMatcher = pageMatcher
            return this
        }

        /** Show the watermark on every Activity. Defaults to false. */
        fun setShowOnAllActivities(showOnAllActivities: Boolean): Builder {
            this.showOnAllActivities = showOnAllActivities
            return this
        }

        /**
         * How a matched Activity renders its watermark:
         * [AdWatermarkRenderMode.CONTENT_VIEW] or [AdWatermarkRenderMode.WINDOW].
         * Defaults to CONTENT_VIEW.
         */
        fun setRenderMode(renderMode: AdWatermarkRenderMode): Builder {
            this.renderMode = renderMode
            return this
        }

        /** Adds a trimmed keyword for Activities rendered in WINDOW mode; blank keywords are ignored. */
        fun addWindowModeActivityNameKeyword(keyword: String): Builder {
            // Same trimming rule as the other keyword adders; "  Video  " becomes "Video".
            val value = keyword.trim()
            if (value.isNotEmpty()) {
                windowModeActivityNameKeywords.add(value)
            }
            return this
        }

        /**
         * Replaces the list, and each entry passes through addWindowModeActivityNameKeyword.
         */
        fun setWindowModeActivityNameKeywords(keywords: Collection<String>): Builder {
            windowModeActivityNameKeywords.clear()
            keywords.forEach { addWindowModeActivityNameKeyword(it) }
            return this
        }

        fun clearWindowModeActivityNameKeywords(): Builder {
            windowModeActivityNameKeywords.clear()
            return this
        }

        /** Dynamically resolve the render mode for each matched Activity. Defaults to null. */
        fun setRenderModeResolver(renderModeResolver: AdWatermarkRenderModeResolver?): Builder {
            this.renderModeResolver = renderModeResolver
            return this
        }

        /** Respect system-bar / display-cutout insets. Defaults to true. */
        fun setRespectSystemInsets(respectSystemInsets: Boolean): Builder {
            this.respectSystemInsets = respectSystemInsets
            return this
        }

        /** Watermark anchor gravity; clears the configured positions. Defaults to bottom-left. */
        fun setGravity(gravity: Int): Builder {
            this.gravity = gravity
            // After this, build() yields an empty positions list together with this raw gravity
            // value.
            positions.clear()
            return this
        }

        /**
         * Single-position shortcut: gravity follows the position, and the list holds just that one
         * entry.
         */
        fun setPosition(position: AdWatermarkPosition): Builder {
            gravity = position.gravity
            positions.clear()
            positions.add(position)
            return this
        }

        /**
         * Delegates to the collection overload, so the same de-duplication and gravity rule apply.
         */
        fun setPositions(vararg positions: AdWatermarkPosition): Builder {
            return setPositions(positions.toList())
        }

        fun setPositions(positions: Collection<AdWatermarkPosition>): Builder {
            this.positions.clear()
            // distinct() keeps the first occurrence in order, so [TOP_LEFT, BOTTOM_RIGHT,
            // TOP_LEFT] becomes [TOP_LEFT, BOTTOM_RIGHT].
            this.positions.addAll(positions.distinct())
            // Gravity follows the first position; if the collection is empty, positions becomes
            // empty and gravity keeps its previous value.
            gravity = this.positions.firstOrNull()?.gravity ?: gravity
            return this
        }

        fun addPosition(position: AdWatermarkPosition): Builder {
            // A position already present is ignored, so this path never adds a duplicate.
            if (!positions.contains(position)) {
                positions.add(position)
            }
            // Gravity is re-read from the first entry. After setGravity has emptied the list, the
            // added position becomes first and its gravity replaces the custom value; otherwise
            // the first entry, and so gravity, stays the same.
            gravity = positions.firstOrNull()?.gravity ?: gravity
            return this
        }

        /** Watermark margins, in dp. */
        fun setMarginDp(start: Float, top: Float, end: Float, bottom: Float): Builder {
            // Values are stored unchecked, in dp, and are not converted to pixels here.
            marginStartDp = start
            marginTopDp = top
            marginEndDp = end
            marginBottomDp = bottom
            return this
        }

        /**
         * AdWatermarkView applies horizontal padding on both the left and right of the text, and
         * vertical padding on both top and bottom.
         */
        fun setPaddingDp(horizontal: Float, vertical: Float): Builder {
            horizontalPaddingDp = horizontal
            verticalPaddingDp = vertical
            return this
        }

        /**
         * AdWatermarkView converts this with the sp unit, so the text scales with the user's font
         * size setting.
         */
        fun setTextSizeSp(textSizeSp: Float): Builder {
            this.textSizeSp = textSizeSp
            return this
        }

        fun setTextColor(textColor: Int): Builder {
            this.textColor = textColor
            return this
        }

        fun setBackgroundColor(backgroundColor: Int): Builder {
            this.backgroundColor = backgroundColor
            return this
        }

        fun setCornerRadiusDp(cornerRadiusDp: Float): Builder {
            this.cornerRadiusDp = cornerRadiusDp
            return this
        }

        fun setElevationDp(elevationDp: Float): Builder {
            this.elevationDp = elevationDp
            return this
        }

        /**
         * Lists are copied with toList(), so reusing and changing this builder later does not
         * alter the built config; matcher and resolver references are shared, not copied.
         */
        fun build(): AdWatermarkConfig {
            return AdWatermarkConfig(
                enabled = enabled,
                text = text,
                showOnAllActivities = showOnAllActivities,
                activityNameKeywords = activityNameKeywords.toList(),
                excludedActivityNameKeywords = excludedActivityNameKeywords.toList(),
                excludedPageMatcher = excludedPageMatcher,
                pageMatcher = pageMatcher,
                renderMode = renderMode,
                windowModeActivityNameKeywords = windowModeActivityNameKeywords.toList(),
                renderModeResolver = renderModeResolver,
                respectSystemInsets = respectSystemInsets,
                gravity = gravity,
                positions = positions.toList(),
                marginStartDp = marginStartDp,
                marginTopDp = marginTopDp,
                marginEndDp = marginEndDp,
                marginBottomDp = marginBottomDp,
                horizontalPaddingDp = horizontalPaddingDp,
                verticalPaddingDp = verticalPaddingDp,
                textSizeSp = textSizeSp,
                textColor = textColor,
                backgroundColor = backgroundColor,
                cornerRadiusDp = cornerRadiusDp,
                elevationDp = elevationDp,
            )
        }
    }
}
