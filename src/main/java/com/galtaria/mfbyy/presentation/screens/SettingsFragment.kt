/*
 * Shows the settings home screen as ten category cards, plays an entrance animation, and routes
 * each tap to a permission request, a direct activity launch, or an interstitial ad followed by a
 * launch. The view binding exists only between onCreateView and onDestroyView. EventBus
 * registration spans the same window, so a type-3 MessageEvent can fill the feed ad container only
 * while the view is alive. onViewCreated pairs the categories list with the binding's cards by
 * position, so both lists must keep the same order. A window-insets listener pads the card column
 * so it clears the system bars.
 */
package com.galtaria.mfbyy.presentation.screens

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.google.android.material.R as MaterialR
import com.google.android.material.color.MaterialColors
import com.sysatia.kuring.gminit.AdSdk
import com.galtaria.mfbyy.AppSettings
import com.galtaria.mfbyy.R

import org.greenrobot.eventbus.ThreadMode

import unnamed.BaseInjectFragment
import unnamed.CategoryViewHolder
import unnamed.FragmentSettingsBinding
import unnamed.MessageEvent
import unnamed.PermissionChecker
import unnamed.PermissionRequester2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.EventBus

class SettingsFragment : BaseInjectFragment() {

    /**
     * Static data for one card. The id drives routing in onCategoryClick by string comparison. The
     * two attribute ids are resolved against the card's theme at bind time, so colors are never
     * stored here.
     */
    data class Category(
        val id: String,
        @StringRes val title: Int,
        @StringRes val subtitle: Int,
        @DrawableRes val icon: Int,
        @AttrRes val containerColorAttr: Int,
        @AttrRes val iconColorAttr: Int,
    )

    /**
     * Non-null only from onCreateView until onDestroyView; the event handler and loadFeedAd check
     * it before touching views.
     */
    private var binding: FragmentSettingsBinding? = null
    /**
     * Throws a NullPointerException if read outside the window in which binding is set.
     */
    val nonNullBinding get() = binding!!
    /** 信息流广告是否正在展示中 */
    private var feedAdShowing = false

    /** 广告加载重试次数 */
    private var adRetryCount = 0

    /**
     * The order must match categoryCards in onViewCreated. The first and last positions also get
     * the large outer corners from createCardBackground.
     */
    private val categories = listOf(
        Category(
            id = "library",
            title = R.string.settings_category_music_management_title,
            subtitle = R.string.settings_category_music_management_subtitle,
            icon = R.drawable.rounded_library_music_24,
            containerColorAttr = MaterialR.attr.colorPrimaryContainer,
            iconColorAttr = MaterialR.attr.colorOnPrimaryContainer,
        ),
        Category(
            id = "appearance",
            title = R.string.settings_category_appearance_title,
            subtitle = R.string.settings_category_appearance_subtitle,
            icon = R.drawable.rounded_palette_24,
            containerColorAttr = MaterialR.attr.colorSecondaryContainer,
            iconColorAttr = MaterialR.attr.colorOnSecondaryContainer,
        ),
        Category(
            id = "playback",
            title = R.string.settings_category_playback_title,
            subtitle = R.string.settings_category_playback_subtitle,
            icon = R.drawable.rounded_music_note_24,
            containerColorAttr = MaterialR.attr.colorTertiaryContainer,
            iconColorAttr = MaterialR.attr.colorOnTertiaryContainer,
        ),
        Category(
            id = "behavior",
            title = R.string.settings_category_behavior_title,
            subtitle = R.string.settings_category_behavior_subtitle,
            icon = R.drawable.rounded_touch_app_24,
            containerColorAttr = MaterialR.attr.colorPrimaryContainer,
            iconColorAttr = MaterialR.attr.colorOnPrimaryContainer,
        ),
        Category(
            id = "device_capabilities",
            title = R.string.settings_category_device_capabilities_title,
            subtitle = R.string.settings_category_device_capabilities_subtitle,
            icon = R.drawable.rounded_developer_board_24,
            containerColorAttr = MaterialR.attr.colorSecondaryContainer,
            iconColorAttr = MaterialR.attr.colorOnSecondaryContainer,
        ),
        Category(
            id = "equalizer",
            title = R.string.settings_category_equalizer_title,
            subtitle = R.string.settings_category_equalizer_subtitle,
            icon = R.drawable.rounded_instant_mix_24,
            containerColorAttr = MaterialR.attr.colorTertiaryContainer,
            iconColorAttr = MaterialR.attr.colorOnTertiaryContainer,
        ),
        Category(
            id = "ai_integration",
            title = R.string.settings_category_ai_integration_title,
            subtitle = R.string.settings_category_ai_integration_subtitle,
            icon = R.drawable.generate_playlist_ai,
            containerColorAttr = MaterialR.attr.colorPrimaryContainer,
            iconColorAttr = MaterialR.attr.colorOnPrimaryContainer,
        ),
        Category(
            id = "backup_restore",
            title = R.string.settings_category_backup_restore_title,
            subtitle = R.string.settings_category_backup_restore_subtitle,
            icon = R.drawable.rounded_drive_export_24,
            containerColorAttr = MaterialR.attr.colorSecondaryContainer,
            iconColorAttr = MaterialR.attr.colorOnSecondaryContainer,
        ),
        Category(
            id = "developer",
            title = R.string.settings_category_developer_title,
            subtitle = R.string.settings_category_developer_subtitle,
            icon = R.drawable.round_developer_board_24,
            containerColorAttr = MaterialR.attr.colorTertiaryContainer,
            iconColorAttr = MaterialR.attr.colorOnTertiaryContainer,
        ),
        Category(
            id = "about",
            title = R.string.settings_category_about_title,
            subtitle = R.string.settings_category_about_subtitle,
            icon = R.drawable.rounded_info_24,
            containerColorAttr = MaterialR.attr.colorSurfaceContainerHighest,
            iconColorAttr = MaterialR.attr.colorOnSurface,
        ),
    )

    /**
     * The fractional part is truncated. For example, 119dp at density 1.5 gives 178.5, stored as
     * 178px; 8dp at density 2.75 gives 22px.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        // 注册 EventBus，接收广告状态事件，动态刷新信息流广告
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check stops a second register call, which EventBus rejects with an
            // exception, when the view is recreated on the same fragment instance.
            EventBus.getDefault().register(this)
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        // Unregistering here keeps new events from reaching the fragment once its binding is
        // cleared on the next lines.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        binding = null
        super.onDestroyView()
    }

    /**
     * 接收广告状态事件，收到类型为 3 的事件时刷新信息流广告容器。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageSimpleEvent(event: MessageEvent) {
        // 检查 binding 是否有效，防止视图已销毁时访问
        if (binding == null) {
            // A ThreadMode.MAIN event can already be queued when the view is torn down, so this
            // logs the event and drops it.
            android.util.Log.w("SettingsFragment", "视图已销毁，忽略事件: ${event.type}")
            return
        }
        // Only type 3 triggers a feed ad load; every other type falls through and is ignored.
        when (event.type) {
            3 -> {
                // 尝试刷新信息流广告容器
                nonNullBinding.adContainer.let { container ->
                    loadFeedAd(container)
                }
            }
        }
    }

    /**
     * 加载信息流广告，失败时自动重试
     *
     * @param container 信息流广告容器 FrameLayout
     */
    private fun loadFeedAd(container: FrameLayout) {
        // binding 为 null 时直接返回，防止视图已销毁后继续操作
        if (binding == null) return
        // 广告开关关闭时不请求信息流广告
        if (!AppSettings.adEnabled) return
        // Fragment 未附加时不请求广告
        if (!isAdded || activity == null) return

        // feedAdShowing is set here and cleared again in onResume; adRetryCount starts from 0 on
        // every load.
        feedAdShowing = true
        adRetryCount = 0
        container.visibility = View.VISIBLE
        // 展示失败时带重试参数再请求一次
        try {
            // If this call throws, the same request is made once more with the extra argument 1.
            // An exception from that second call is not caught and reaches the event handler.
            AdSdk.showFeedAd(requireActivity(), container, "首页设置信息流")
        } catch (e: Exception) {
            AdSdk.showFeedAd(requireActivity(), container, "首页设置信息流", 1)
        }
    }

    /**
     * 重置信息流广告展示状态
     */
    override fun onResume() {
        // Each return to the foreground clears the showing flag set by loadFeedAd.
        super.onResume()
        feedAdShowing = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on every insets dispatch, so the padding follows the bars. The sides get a fixed
        // 16dp, the top gets the bar height plus 8dp, and the bottom gets the bar height plus
        // 119dp. Example at density 2: bars.top 48 gives a top padding of 64px, and bars.bottom 96
        // gives a bottom padding of 334px.
        ViewCompat.setOnApplyWindowInsetsListener(nonNullBinding.content) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val categoryGap = dpToPx(8) // 顶部额外间距
            val bottomInnerPadding = dpToPx(119) // 底部内边距
            nonNullBinding.categoriesContainer.setPadding(
                dpToPx(16),
                bars.top + categoryGap, // 增加顶部间距
                dpToPx(16),
                bars.bottom + bottomInnerPadding
            )
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
        // Forces an insets pass, so the listener runs even if the window already dispatched insets
        // before it was set.
        ViewCompat.requestApplyInsets(nonNullBinding.content)

        // Material 3 背景（使用 MaterialColors 获取颜色）
        val backgroundColor = MaterialColors.getColor(nonNullBinding.root, MaterialR.attr.colorSurface)
        // The color is resolved from the root's theme, so it follows light or dark mode.
        nonNullBinding.content.setBackgroundColor(backgroundColor)

        // Bind category cards
        val categoryCards = listOf(
            nonNullBinding.libraryCard,
            nonNullBinding.appearanceCard,
            nonNullBinding.playbackCard,
            nonNullBinding.behaviorCard,
            nonNullBinding.deviceCapabilitiesCard,
            nonNullBinding.equalizerCard,
            nonNullBinding.aiIntegrationCard,
            nonNullBinding.backupRestoreCard,
            nonNullBinding.developerCard,
            nonNullBinding.aboutCard,
        )
        
        // Each category is bound to the card at its own index. A categories list longer than
        // categoryCards would throw IndexOutOfBoundsException; both hold ten entries.
        categories.forEachIndexed { index, category ->
            bindCategory(categoryCards[index], category, index)
        }

        // Entrance Animation
        nonNullBinding.content.alpha = 0f
        // The start state equals the animators' first values, so no frame is drawn at the final
        // position before the animation begins.
        nonNullBinding.content.translationY = dpToPx(40).toFloat()

        val animatorSet = AnimatorSet()
        // Uses ObjectAnimator's default interpolator, and at 500ms it outlasts the slide.
        val fadeIn = ObjectAnimator.ofFloat(nonNullBinding.content, View.ALPHA, 0f, 1f).apply {
            duration = 500
        }
        // Finishes 100ms before the fade, so only the alpha changes during the last stretch.
        val slideUp = ObjectAnimator.ofFloat(nonNullBinding.content, View.TRANSLATION_Y, dpToPx(40).toFloat(), 0f).apply {
            duration = 400
            interpolator = FastOutSlowInInterpolator()
        }

        // Both animators start at the same moment on the content view.
        animatorSet.playTogether(fadeIn, slideUp)
        animatorSet.start()
    }

    /**
     * 绑定分类卡片内容并配置点击事件
     */
    fun bindCategory(item: CategoryViewHolder, category: Category, index: Int) {
        // Colors are resolved from item.root's context at bind time, so a recreated view picks up
        // the current theme's colors.
        item.title.setText(category.title)
        item.subtitle.setText(category.subtitle)
        item.icon.setImageResource(category.icon)
        item.icon.imageTintList = ColorStateList.valueOf(
            MaterialColors.getColor(item.root, category.iconColorAttr)
        )
        // The card fill comes from containerColorAttr, which is separate from the rounded root
        // background set below.
        item.card.setCardBackgroundColor(
            MaterialColors.getColor(item.root, category.containerColorAttr)
        )
        
        // 背景 + 小圆角 (4dp)，首尾项外侧为大圆角 (24dp)
        item.root.background = createCardBackground(index, categories.size - 1)

        // Every card, including library, goes through onCategoryClick, which decides between the
        // permission flow, a plain launch and the ad.
        item.root.setOnClickListener {
            onCategoryClick(category, it)
        }
    }

    /**
     * The radii array holds x,y pairs for the top-left, top-right, bottom-right and bottom-left
     * corners. Index 0 gets 24dp top corners and 4dp bottom corners, lastIndex gets the reverse,
     * and every other index gets 4dp all round. If lastIndex were 0, the first branch would match
     * first.
     */
    fun createCardBackground(index: Int, lastIndex: Int): GradientDrawable {
        val radiusSmall = dpToPx(4).toFloat()
        val radiusLarge = dpToPx(24).toFloat()
        
        val radii = when (index) {
            0 -> floatArrayOf(radiusLarge, radiusLarge, radiusLarge, radiusLarge, radiusSmall, radiusSmall, radiusSmall, radiusSmall)
            lastIndex -> floatArrayOf(radiusSmall, radiusSmall, radiusSmall, radiusSmall, radiusLarge, radiusLarge, radiusLarge, radiusLarge)
            else -> FloatArray(8) { radiusSmall }
        }

        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The fill resolves colorSurfaceContainer from the fragment root, not from the card,
            // so all cards share one background color.
            setColor(ColorStateList.valueOf(MaterialColors.getColor(nonNullBinding.root, MaterialR.attr.colorSurfaceContainer)))
            this.cornerRadii = radii
        }
    }

    /**
     * 分类项点击事件。
     * - 音乐库分类：直接触发权限请求
     * - 已有独立页面的分类：直接跳转
     * - 其他分类：显示插屏广告后跳转
     *
     * @param category 被点击的分类
     * @param clickedView 被点击的卡片视图
     */
    private fun onCategoryClick(category: Category, clickedView: View) {
        // 音乐库分类：不走广告，直接请求权限
        if (category.id == "library") {
            // Library returns here, before the intent is built, so it never reaches the
            // interstitial and only opens its screen through the permission callback.
            requestLibraryPermission()
            return
        }

        // 构造跳转目标
        val targetIntent = when (category.id) {
            "device_capabilities" -> Intent(requireContext(), DeviceCapabilitiesActivity::class.java)
            "about" -> Intent(requireContext(), AboutActivity::class.java)
            "library" -> Intent(requireContext(), MusicManagementActivity::class.java)
            "behavior" -> Intent(requireContext(), BehaviorSettingsActivity::class.java)
            "appearance" -> Intent(requireContext(), AppearanceSettingsActivity::class.java)
            "playback" -> Intent(requireContext(), PlaybackSettingsActivity::class.java)
            else -> SettingsCategoryActivity.createIntent(requireContext(), category.id)
        }

        // 判断是否已有独立页面（不需要广告的直接跳转）
        val legacyCategories = setOf("library", "appearance", "playback", "behavior", "device_capabilities")
        // Every category with its own screen except "about" is listed here, so "about" and the
        // four SettingsCategoryActivity pages reach the interstitial call.
        if (category.id in legacyCategories) {
            // The listed categories launch with no ad.
            startActivity(targetIntent)
            return
        }

        // 显示插屏广告后再跳转
        AdSdk.showInterstitial(requireActivity(), "首页设置插屏")
        // Launched as soon as showInterstitial returns, without waiting on any callback from it.
        startActivity(targetIntent)
    }

    /**
     * 请求音乐库所需权限，授权后打开音乐管理页面
     */
    fun requestLibraryPermission() {
        // The request asks for the single permission named by
        // PermissionChecker.requiredPermission(). The rationale string is passed along, and only
        // onGranted is supplied, so a denial opens nothing.
        PermissionRequester2.requestPermissions(
            context = requireContext(),
            permissions = arrayOf(PermissionChecker.requiredPermission()),
            requestCode = 3001,
            rationale = getString(R.string.setup_toast_grant_permission_first),
            onGranted = {
                launchLibraryIfGranted()
            }
        )
    }

    /**
     * 再次检查权限，若已授权则跳转音乐库管理页面。
     */
    private fun launchLibraryIfGranted() {
        // The grant callback can arrive after the fragment is detached, when requireContext would
        // throw IllegalStateException; returning here avoids that.
        if (!isAdded) return
        // The permission is checked again, so the screen opens only when the grant is actually in
        // effect.
        if (!PermissionChecker.isGranted(requireContext())) return
        startActivity(Intent(requireContext(), MusicManagementActivity::class.java))
    }
}
