/*
 * Turns lyric text into display strings plus timed lines, with optional per-word timings.
 * parseLyrics routes input three ways: TTML is stripped by TagStripper and parsed again, text with
 * a "[start,duration]" line whose start exceeds 999 goes to parseKaraoke, and anything else is
 * read as LRC with "[mm:ss.xx]" line tags and "<mm:ss.xx>" word tags. Both timed paths sort their
 * lines by time and then call mergeSameTimeLines, which folds a same-time partner line into a
 * translation. The LRC path also attaches a Romanizer transcription to each line, and when no line
 * is timed it returns only the untimed lines.
 */
package unnamed

import java.util.regex.Pattern

object LrcParser {
    /**
     * Matches a whole "[mm:ss.xx]text" or "[mm:ss:xxx]text" line, capturing minutes, seconds, the
     * two- or three-digit fraction and the remaining text.
     */
    private val LINE_PATTERN = Pattern.compile("^\\[(\\d{2}):(\\d{2})[.:](\\d{2,3})](.*)$")
    /**
     * Captures one word tag and the text up to the next "<", so each word's text stops where the
     * following tag begins.
     */
    private val WORD_PATTERN = Pattern.compile("<(\\d{2}):(\\d{2})[.:](\\d{2,3})>([^<]*)")
    private val WORD_TAG_REGEX = "<\\d{2}:\\d{2}[.:]\\d{2,3}>".toRegex()
    /**
     * The zero-width lookahead splits just before each word tag, which keeps every tag at the
     * start of its own part.
     */
    private val WORD_SPLIT_REGEX = "(?=<\\d{2}:\\d{2}[.:]\\d{2,3}>)".toRegex()
    /**
     * Also catches short or fraction-less forms such as "[1:05]", so stray line tags left inside
     * text are removed too.
     */
    private val TIMESTAMP_REGEX = "\\[\\d{1,2}:\\d{2}(?:[.:]\\d{1,3})?]".toRegex()
    private val AUTHOR_REGEX = "^\\s*by\\s*[:\uff1a].+".toRegex(RegexOption.IGNORE_CASE)
    private val TAG_PATTERN = Pattern.compile("^\\[[a-zA-Z]+:.*]$")
    /**
     * Karaoke lines carry integer start and duration values in place of mm:ss, for example
     * "[12000,3000]text".
     */
    private val KARAOKE_LINE_PATTERN = Pattern.compile("^\\[(\\d+),(\\d+)](.*)$")
    private val KARAOKE_WORD_PATTERN = Pattern.compile("<(\\d+),(\\d+),(\\d+)>([^<]*)")

    fun parseLyrics(lyrics: String?): ParsedLyrics {
        if (lyrics.isNullOrEmpty()) return ParsedLyrics(emptyList(), emptyList())

        // True when any character is in the hiragana or katakana blocks (U+3040 to U+30FF); the
        // flag is later passed to Romanizer.isKanji for every line.
        val containsHiragana = lyrics.any { it.code in 0x3040..<0x30A0 || it.code in 0x30A0..<0x3100 }
        val trimmed = trimLeading(lyrics)
        // TTML is detected on the BOM- and whitespace-trimmed text, but the later checks use the
        // untrimmed input.
        if (trimmed.isTtml()) {
            // A null result from TagStripper ends parsing with empty results; otherwise the
            // stripped text goes back through parseLyrics.
            val stripped = TagStripper.strip(trimmed) ?: return ParsedLyrics(emptyList(), emptyList())
            return parseLyrics(stripped)
        }

        // Any "[start,duration]" line whose start is above 999 sends the whole input to the
        // karaoke parser.
        if (containsLongTimestamps(lyrics)) {
            return parseKaraoke(lyrics)
        }

        val syncedLines = arrayListOf<SyncedLine>()
        val rawLines = mutableListOf<String>()
        var hasSynced = false

        lyrics.lines().forEach { raw ->
            val line = normalizeText(raw)
            if (line.isEmpty()) return@forEach
            // Metadata lines such as "[ar:Name]" are dropped before the timing match.
            if (TAG_PATTERN.matcher(line).matches()) return@forEach

            val matcher = LINE_PATTERN.matcher(line)
            if (matcher.matches()) {
                hasSynced = true
                val minutes = matcher.group(1)?.toLong() ?: 0L
                val seconds = matcher.group(2)?.toLong() ?: 0L
                var millis = matcher.group(3)?.toLong() ?: 0L
                val rawText = matcher.group(4)?.trim().orEmpty()
                val cleanedRaw = stripTimestamps(cleanText(rawText))
                val isTwoDigit = matcher.group(3)?.length == 2
                // A two-digit fraction counts hundredths, so "[01:23.45]" gives 60000 + 23000 +
                // 450 = 83450 ms, while three digits are taken directly as milliseconds.
                if (isTwoDigit) millis *= 10L
                val startMillis = (minutes * 60_000L) + (seconds * 1_000L) + millis

                if (cleanedRaw.contains(WORD_TAG_REGEX)) {
                    val words = arrayListOf<LyricWord>()
                    // Whether the previous word ended with whitespace
                    var needsSpaceBefore = false
                    val displayText = cleanedRaw.replace(WORD_TAG_REGEX, "")
                    // For "Hi <00:01.00>there" the parts are "Hi " and "<00:01.00>there", so
                    // untagged text before the first tag arrives as its own part.
                    val parts = cleanedRaw.split(WORD_SPLIT_REGEX)
                    parts.forEach { part ->
                        if (part.isEmpty()) return@forEach
                        val wordMatcher = WORD_PATTERN.matcher(part)
                        if (wordMatcher.find()) {
                            val wMinutes = wordMatcher.group(1)?.toLong() ?: 0L
                            val wSeconds = wordMatcher.group(2)?.toLong() ?: 0L
                            var wMillis = wordMatcher.group(3)?.toLong() ?: 0L
                            val wText = wordMatcher.group(4).orEmpty()
                                .let { cleanText(it) }
                                .substringBefore('\n')
                                .substringBefore('\r')
                                .substringBefore("\\n")
                                .substringBefore("\\r")
                            // The first word and any word after one that ended in whitespace are
                            // always marked as spaced; otherwise the mark depends on whether this
                            // word's text starts with whitespace.
                            val wordWithSpace = if (words.isNotEmpty() && !needsSpaceBefore) {
                                wText.firstOrNull()?.isWhitespace() == true
                            } else {
                                true
                            }
                            needsSpaceBefore = wText.lastOrNull()?.isWhitespace() == true

                            val wIsTwoDigit = wordMatcher.group(3)?.length == 2
                            if (wIsTwoDigit) wMillis *= 10L
                            val wordMillis = (wMinutes * 60_000L) + (wSeconds * 1_000L) + wMillis
                            // Blank word text is skipped, but its trailing whitespace has already
                            // updated needsSpaceBefore.
                            if (wText.trim().isNotEmpty()) {
                                words += LyricWord(wordMillis.toInt(), wText.trim(), wordWithSpace)
                            }
                        } else {
                            // Untagged text before the first word tag becomes a word timed at the
                            // line start.
                            if (words.isEmpty()) {
                                val partText = cleanText(part)
                                val partWithSpace = if (!needsSpaceBefore) {
                                    partText.firstOrNull()?.isWhitespace() == true
                                } else {
                                    true
                                }
                                needsSpaceBefore = partText.lastOrNull()?.isWhitespace() == true
                                if (partText.trim().isNotEmpty()) {
                                    words += LyricWord(startMillis.toInt(), partText.trim(), words.isEmpty() || partWithSpace)
                                }
                            } else {
                                // Untagged text after a word adds no word of its own; it only
                                // records whether a space should precede the next word, although
                                // it stays in displayText.
                                part.forEach { char ->
                                    if (char.isWhitespace()) {
                                        needsSpaceBefore = true
                                        return@forEach
                                    }
                                }
                            }
                        }
                    }

                    if (words.isNotEmpty()) {
                        syncedLines += SyncedLine(startMillis.toInt(), displayText, words)
                    } else {
                        syncedLines += SyncedLine(startMillis.toInt(), displayText)
                    }
                } else {
                    syncedLines += SyncedLine(startMillis.toInt(), cleanedRaw)
                }
                return@forEach
            }

            val cleaned = stripTimestamps(cleanText(line))
            // An untimed line after at least one timed line is appended to the most recent timed
            // line, keeping that line's time and words.
            if (hasSynced && syncedLines.isNotEmpty()) {
                // Untimed line following a synced one continues that line
                val last = syncedLines.removeAt(syncedLines.lastIndex)
                val mergedText = if (last.line.isNotEmpty()) "${last.line}\n$cleaned" else cleaned
                syncedLines += if (last.words.isNullOrEmpty()) {
                    SyncedLine(last.time, mergedText)
                } else {
                    SyncedLine(last.time, mergedText, last.words)
                }
            } else {
                // Untimed lines are kept here only while no timed line has been seen yet.
                rawLines += cleaned
            }
        }

        if (hasSynced && syncedLines.isNotEmpty()) {
            // Sorting comes before merging, because mergeSameTimeLines compares only adjacent
            // lines.
            val sorted = syncedLines.sortedWith(TimeComparator())
            val merged = mergeSameTimeLines(sorted)
            val output = merged.map { synced ->
                val romaji = when {
                    Romanizer.isKanji(synced.line, containsHiragana) -> Romanizer.kanjiToRomaji(synced.line)
                    Romanizer.isHiragana(synced.line) -> Romanizer.hiraganaToRomaji(synced.line)
                    Romanizer.isKatakana(synced.line) -> Romanizer.katakanaToRomaji(synced.line)
                    Romanizer.isHangul(synced.line) -> Romanizer.hangulToRomanized(synced.line)
                    Romanizer.isCyrillic(synced.line) -> Romanizer.cyrillicToLatin(synced.line)
                    Romanizer.isArabic(synced.line) -> Romanizer.arabicToLatin(synced.line)
                    else -> null
                }?.capitalize()?.trim()
                synced.copy(romanization = romaji)
            }
            // Each display string stacks the line, its romanization and its translation, separated
            // by newlines, skipping any part that is null or empty.
            return ParsedLyrics(
                output.map { line ->
                    buildString {
                        append(line.line)
                        if (!line.romanization.isNullOrEmpty()) append("\n").append(line.romanization)
                        if (!line.translation.isNullOrEmpty()) append("\n").append(line.translation)
                    }
                },
                output
            )
        }

        // Reached only when no timed line was found; each untimed line gets its romanization on a
        // second line where one exists.
        val fallback = rawLines.map { raw ->
            val romaji = when {
                Romanizer.isKanji(raw, containsHiragana) -> Romanizer.kanjiToRomaji(raw)
                Romanizer.isHiragana(raw) -> Romanizer.hiraganaToRomaji(raw)
                Romanizer.isKatakana(raw) -> Romanizer.katakanaToRomaji(raw)
                Romanizer.isHangul(raw) -> Romanizer.hangulToRomanized(raw)
                Romanizer.isCyrillic(raw) -> Romanizer.cyrillicToLatin(raw)
                Romanizer.isArabic(raw) -> Romanizer.arabicToLatin(raw)
                else -> null
            }?.capitalize()?.trim()

            if (romaji.isNullOrEmpty()) raw else "$raw\n$romaji"
        }
        return ParsedLyrics(fallback)
    }

    private fun stripTimestamps(text: String): String {
        if (text.isEmpty()) return text
        // Removes timestamp tags anywhere in the text and trims the end, so "Hi [00:12.34]"
        // becomes "Hi".
        return text.replace(TIMESTAMP_REGEX, "").trimEnd()
    }

    fun containsWordTags(text: String): Boolean {
        val content = stripTimestamps(text).trim()
        if (content.isEmpty()) return false
        // Returns true only when the content, with timestamps stripped, is a credit line such as
        // "by: name", with either an ASCII or a full-width colon, in any case.
        return content.matches(AUTHOR_REGEX)
    }

    // Lines in the form "[start,duration]text" with words as "<offset,duration,0>word"
    private fun parseKaraoke(lyrics: String): ParsedLyrics {
        val lines = lyrics.lines()
        // Reads "[offset:N]" from the first such line, defaulting to 0 when it is missing or not a
        // number; the tag line itself is later skipped by TAG_PATTERN.
        val offset = lines.firstOrNull { it.trim().startsWith("[offset:", ignoreCase = true) }
            ?.trim()
            ?.removePrefix("[offset:")
            ?.removeSuffix("]")
            ?.trim()
            ?.toLongOrNull() ?: 0L

        val outLines = arrayListOf<SyncedLine>()
        lines.forEach { raw ->
            val line = raw.trim()
            if (line.isEmpty()) return@forEach
            if (TAG_PATTERN.matcher(line).matches()) return@forEach

            val matcher = KARAOKE_LINE_PATTERN.matcher(line)
            if (!matcher.matches()) return@forEach

            val start = matcher.group(1)?.toLongOrNull() ?: return@forEach
            val normalizedStart = start + offset
            // With no offset, lines starting at 999 ms or earlier are dropped.
            if (normalizedStart <= 999 && offset == 0L) return@forEach

            val text = matcher.group(3).orEmpty()
            val words = arrayListOf<LyricWord>()
            val wordMatcher = KARAOKE_WORD_PATTERN.matcher(text)
            // Starting at true marks the first word of each line as spaced.
            var previousEndedWithSpace = true
            while (wordMatcher.find()) {
                // Word starts are relative to the line start, and both duration fields are
                // ignored: "[12000,3000]<0,500,0>Hel<500,400,0>lo" yields words at 12000 and 12500
                // ms.
                val wordStart = wordMatcher.group(1)?.toLongOrNull() ?: 0L
                val wordText = wordMatcher.group(4).orEmpty()
                val wordWithSpace = if (previousEndedWithSpace) true else wordText.firstOrNull()?.isWhitespace() == true
                val cleanedWord = wordText.trim()
                previousEndedWithSpace = wordText.lastOrNull()?.isWhitespace() == true
                if (cleanedWord.isNotEmpty()) {
                    words += LyricWord((normalizedStart + wordStart).toInt(), cleanedWord, wordWithSpace)
                }
            }

            // Replaces each word tag with its text, so the example line reads "Hello".
            val cleanedText = KARAOKE_WORD_PATTERN.toRegex().replace(text) { it.groupValues[4] }.trim()
            if (cleanedText.isEmpty() && words.isEmpty()) return@forEach

            outLines += SyncedLine(normalizedStart.toInt(), cleanedText, words.ifEmpty { null })
        }

        if (outLines.isEmpty()) return ParsedLyrics(emptyList(), emptyList())

        // Sorting by time first is required because merging only looks at neighbouring lines.
        val normalized = mergeSameTimeLines(outLines.sortedWith(TimeOrderComparator()))
        return ParsedLyrics(normalized.map { it.line }, normalized, false)
    }

    private fun mergeSameTimeLines(lines: List<SyncedLine>): List<SyncedLine> {
        if (lines.size < 2) return lines
        val result = arrayListOf<SyncedLine>()
        var index = 0
        while (index < lines.size) {
            val line = lines[index]
            val next = lines.getOrNull(index + 1)
            // Two adjacent lines share a time and the first has no translation yet: the second
            // becomes its translation, as long as neither line is blank.
            if (next != null && next.time == line.time && line.translation == null) {
                val left = line.line
                val right = next.line
                if (!left.isBlank() && !right.isBlank()) {
                    val translations = mutableListOf(right)
                    var cursor = index + 2
                    // Further lines at the same time join the translation only when
                    // containsWordTags accepts them; the first one that does not is kept as a
                    // separate line.
                    while (cursor < lines.size && lines[cursor].time == line.time && containsWordTags(lines[cursor].line)) {
                        translations += lines[cursor].line
                        cursor++
                    }
                    // For input 1000 "A", 1000 "B", 2000 "C" the result is "A" with translation
                    // "B", followed by "C", and the index skips past every absorbed line.
                    result += line.copy(translation = translations.joinToString(separator = "\n"))
                    index = cursor
                    continue
                }
            }
            result += line
            index++
        }
        return result
    }

    private fun containsLongTimestamps(lyrics: String): Boolean {
        val lines = lyrics.lines()
        if (lines.isEmpty()) return false
        for (raw in lines) {
            val line = raw.trim()
            if (line.isEmpty()) continue
            if (TAG_PATTERN.matcher(line).matches()) continue
            val matcher = KARAOKE_LINE_PATTERN.matcher(line)
            if (matcher.matches()) {
                // Only the start value is checked; a start of 999 or less, as in "[5,200]", does
                // not count as karaoke timing.
                val start = matcher.group(1)?.toLongOrNull() ?: 0L
                if (start > 999L) return true
            }
        }
        return false
    }

    /**
     * Strips leading whitespace together with any byte-order marks.
     */
    private fun trimLeading(text: String): String = text.trimStart { it.isWhitespace() || it == '\uFEFF' }

    /**
     * Counts as TTML when the text opens with a "<tt" element, or opens with an XML declaration
     * and contains "<tt" anywhere later.
     */
    private fun String.isTtml(): Boolean = startsWith("<tt") || (startsWith("<?xml") && contains("<tt"))

    /** Drops a byte-order mark and surrounding whitespace. */
    private fun normalizeText(text: String): String = text.replace("\uFEFF", "").trim()

    /** Non-breaking and zero-width spaces as plain text. */
    private fun cleanText(text: String): String = text.replace('\u00A0', ' ').replace("\u200B", "")
}
