/*
 * Detects scripts by testing whether any code point falls in a fixed Unicode block, and romanizes
 * text with ICU transliterators, returning null when a transliterator cannot be created or fails.
 */
package unnamed

import android.icu.text.Transliterator

/** Script checks by Unicode block, and romanization through ICU's transliterators. */
object Romanizer {
    /**
     * codePoints() walks whole code points, so a surrogate pair is tested as one character.
     */
    private fun any(text: String, block: (Int) -> Boolean) = text.codePoints().anyMatch { block(it) }
    /**
     * A fresh Transliterator is made per call; any exception, such as an unknown id, becomes null.
     */
    private fun latin(id: String, text: String): String? =
        runCatching { Transliterator.getInstance(id).transliterate(text) }.getOrNull()

    /** Kanji count as Japanese only when the lyrics also hold kana. */
    fun isKanji(text: String, containsHiragana: Boolean) = containsHiragana && any(text) { it in 0x4E00..0x9FFF }
    fun isHiragana(text: String) = any(text) { it in 0x3040..0x309F }
    fun isKatakana(text: String) = any(text) { it in 0x30A0..0x30FF }
    /**
     * Covers both the Hangul syllables block and the conjoining Jamo block.
     */
    fun isHangul(text: String) = any(text) { it in 0xAC00..0xD7AF || it in 0x1100..0x11FF }
    fun isCyrillic(text: String) = any(text) { it in 0x0400..0x04FF }
    fun isArabic(text: String) = any(text) { it in 0x0600..0x06FF }

    fun kanjiToRomaji(text: String) = latin("Any-Latin", text)
    fun hiraganaToRomaji(text: String) = latin("Hiragana-Latin", text)
    fun katakanaToRomaji(text: String) = latin("Katakana-Latin", text)
    fun hangulToRomanized(text: String) = latin("Hangul-Latin", text)
    fun cyrillicToLatin(text: String) = latin("Cyrillic-Latin", text)
    fun arabicToLatin(text: String) = latin("Arabic-Latin", text)
}
