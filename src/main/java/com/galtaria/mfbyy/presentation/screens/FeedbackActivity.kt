/*
 * Lets the user pick one of a fixed set of report categories, enter feedback text and optional
 * contact details, then opens a browser on a prefilled new-issue web page. onCreate builds one
 * outlined button per category into a three-column grid. A local selected index is shared by every
 * button's click lambda and by the submit handler, and updateTypeSelection redraws the button
 * strokes whenever it changes. Submit rejects blank text before openFeedbackIssue packs the title
 * and a Markdown body into URL query parameters.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.GridLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.google.android.material.R as MaterialR
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors
import com.google.android.material.textfield.TextInputEditText
import com.galtaria.mfbyy.R

class FeedbackActivity : AppCompatActivity() {
    /**
     * A category's list index is both its grid position and the value stored as the selection, so
     * submit reads feedbackTypes[selectedIndex].
     */
    private val feedbackTypes = listOf(
        "色情低俗", "政治敏感", "造谣传谣", "涉嫌诈骗", "违法犯罪",
        "诱导互动、体验差等", "违规卖货、假冒商品等", "疑似/教唆自残自杀", "网暴他人、其他",
        "未成年人不当行为", "内容不适合未成年观看"
    )

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, true)
        setContentView(R.layout.fragment_feedback_view)
        findViewById<MaterialToolbar>(R.id.toolbar).apply {
            title = getString(R.string.about_feedback)
            setNavigationIcon(R.drawable.rounded_arrow_back_24)
            setNavigationOnClickListener { finish() }
        }
        val typeGrid = findViewById<GridLayout>(R.id.type_grid)
        // Starts at 0 so the first category is preselected; the button lambdas write it and the
        // submit lambda reads it, so submit always sees the latest click.
        var selectedIndex = 0
        feedbackTypes.forEachIndexed { i, type ->
            val btn = MaterialButton(
                this, null, MaterialR.attr.materialButtonOutlinedStyle
            ).apply {
                text = type
                textSize = 12f
                isAllCaps = false
                setPadding(dpToPx(4), 0, dpToPx(4), 0)
                minHeight = dpToPx(44)
                setOnClickListener { selectedIndex = i; updateTypeSelection(typeGrid, selectedIndex) }
            }
            val lp = GridLayout.LayoutParams().apply {
                // Width 0 with column weight 1f splits the row equally across three columns; i % 3
                // picks the column and i / 3 the row, e.g. index 7 lands at row 2, column 1
                // (zero-based), and eleven entries fill four rows.
                width = 0; height = dpToPx(48); columnSpec = GridLayout.spec(i % 3, 1f); rowSpec = GridLayout.spec(i / 3)
                setMargins(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4))
            }
            typeGrid.addView(btn, lp)
        }
        // Runs once after all buttons exist so the initial selection is drawn before any click.
        updateTypeSelection(typeGrid, selectedIndex)
        findViewById<MaterialButton>(R.id.submit_button).setOnClickListener {
            // A null text becomes an empty string, and trimming makes whitespace-only input count
            // as blank.
            val text = findViewById<TextInputEditText>(R.id.feedback_text).text?.toString()?.trim().orEmpty()
            // Returns only from the click lambda, leaving the field's error shown and the screen
            // open.
            if (text.isBlank()) { findViewById<TextInputEditText>(R.id.feedback_text).error = "请输入反馈内容"; return@setOnClickListener }
            // Clears an error left by an earlier blank submit.
            findViewById<TextInputEditText>(R.id.feedback_text).error = null
            val contact = findViewById<TextInputEditText>(R.id.contact_text).text?.toString()?.trim().orEmpty()
            openFeedbackIssue(feedbackTypes[selectedIndex], text, contact)
        }
    }
    /**
     * Truncates toward zero, e.g. 4 dp at density 2.75 gives 11 px.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()
    /**
     * Relies on child i being the button for category i, which holds because buttons are added in
     * list order; the selected one gets the primary color and a 2 dp stroke, all others the
     * outline color and 1 dp.
     */
    fun updateTypeSelection(grid: GridLayout, selected: Int) {
        val primary = MaterialColors.getColor(grid, android.R.attr.colorPrimary)
        val outline = MaterialColors.getColor(grid, MaterialR.attr.colorOutline)
        for (i in 0 until grid.childCount) {
            val btn = grid.getChildAt(i) as MaterialButton
            btn.isSelected = i == selected
            btn.strokeColor = ColorStateList.valueOf(if (btn.isSelected) primary else outline)
            btn.strokeWidth = dpToPx(if (btn.isSelected) 2 else 1)
        }
    }
    fun openFeedbackIssue(type: String, feedback: String, contact: String) {
        // The feedback arrives trimmed and non-blank, so its first line exists; that line is cut
        // to 60 characters and prefixed with the bracketed category.
        val title = "[$type] " + feedback.lines().first().take(60)
        val body = buildString {
            appendLine("### 问题类型")
            appendLine(type)
            appendLine()
            appendLine("### 反馈内容")
            appendLine(feedback)
            appendLine()
            appendLine("### 联系方式")
            // A blank contact is replaced by a placeholder so the section is never empty.
            appendLine(contact.ifBlank { "未提供" })
            appendLine()
            appendLine("### 应用信息")
            append("PixelPlayer 1.0.5.3 (105), Android ${Build.VERSION.RELEASE}")
        }
        // appendQueryParameter percent-encodes title and body, so newlines and non-ASCII text
        // survive in the URL.
        val url = Uri.parse("https://github.com/example-owner/PixelPlayer/issues/new").buildUpon()
            .appendQueryParameter("title", title).appendQueryParameter("body", body).build()
        try {
            startActivity(Intent(Intent.ACTION_VIEW, url))
            Toast.makeText(this, "已打开反馈提交页面", Toast.LENGTH_SHORT).show()
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(this, "无法打开反馈提交页面，请检查浏览器是否可用", Toast.LENGTH_LONG).show()
        }
    }

    companion object
}
