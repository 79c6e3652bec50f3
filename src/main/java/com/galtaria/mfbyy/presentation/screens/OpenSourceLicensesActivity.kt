/*
 * Shows a fixed list of bundled libraries as elevated cards and, on request, a dialog with the
 * full third-party notices text read from the app's assets. onCreate wires toolbar back navigation
 * and the notices button, then turns each name/description pair into a TextView card added to the
 * vertical container in list order. Card fill color is resolved from the current theme, and the
 * asset is read only when the button is tapped.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.R as MaterialR
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.shape.MaterialShapeDrawable
import com.galtaria.mfbyy.R

class OpenSourceLicensesActivity : AppCompatActivity() {
    /**
     * Each pair maps a library name to an "author · license" line; list order is display order.
     */
    private val libraries = listOf(
        "AndroidX" to "Android Open Source Project · Apache 2.0",
        "Material Components for Android" to "Google · Apache 2.0",
        "Kotlin" to "JetBrains · Apache 2.0",
        "Coil" to "Coil Contributors · Apache 2.0",
        "Dagger Hilt" to "Google · Apache 2.0",
        "Media3" to "Android Open Source Project · Apache 2.0",
        "AboutLibraries" to "Alex Example · Apache 2.0"
    )

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_open_source_licenses_view)
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<MaterialButton>(R.id.notices_button).setOnClickListener { loadLicenses() }
        
        val listContainer = findViewById<LinearLayout>(R.id.library_list)
        libraries.forEach { (name, card) ->
            val textView = TextView(this).apply {
                // Renders as two lines: the name, then its author and license.
                text = "$name\n$card"
                textSize = 16f
                setLineSpacing(0f, 1.3f)
                setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20))
                // The drawable gets a 1 dp elevation and a fill of the theme's
                // colorSurfaceContainer.
                background = MaterialShapeDrawable.createWithElevationOverlay(this@OpenSourceLicensesActivity).apply {
                    fillColor = ColorStateList.valueOf(getThemeColor(MaterialR.attr.colorSurfaceContainer))
                    elevation = dpToPx(1).toFloat()
                }
            }
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                // Leaves an 8 dp gap below each card.
                bottomMargin = dpToPx(8)
            }
            listContainer.addView(textView, lp)
        }
    }
    
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()
    /**
     * Resolves the attribute with references followed and returns the raw data field, which holds
     * the color int for color attributes.
     */
    fun getThemeColor(attrRes: Int): Int {
        val tv = TypedValue()
        theme.resolveAttribute(attrRes, tv, true)
        return tv.data
    }
    
    fun loadLicenses() {
        // Any failure opening or reading the asset is caught by runCatching and replaced with a
        // fixed message, so the dialog always has text; use closes the reader.
        val text = runCatching { assets.open("THIRD_PARTY_NOTICES.md").bufferedReader().use { it.readText() } }.getOrNull() ?: "第三方声明加载失败"
        val tv = TextView(this).apply {
            this.text = text
            // Selectable so the notices can be copied.
            setTextIsSelectable(true)
            setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20))
            textSize = 14f
        }
        // A null listener makes the positive button simply dismiss the dialog.
        MaterialAlertDialogBuilder(this).setTitle("第三方声明").setView(tv).setPositiveButton("关闭", null).show()
    }
}
