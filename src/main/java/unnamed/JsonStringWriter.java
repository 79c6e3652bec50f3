/*
 * Builds JSON text in a char array taken from CharArrayPool. write, writeChar and writeLong append
 * raw text. writeQuoted wraps a string in double quotes and hands off to writeEscaped at the first
 * character whose escape-marker entry is non-zero. reserve grows the array before writes, toString
 * copies out the written prefix, and release returns the current array to the pool.
 */
package unnamed;

import java.util.Arrays;
import kotlin.ranges.RangesKt;
import kotlinx.serialization.json.internal.CharArrayPool;
import kotlinx.serialization.json.internal.InternalJsonWriter;
import kotlinx.serialization.json.internal.StringOpsKt;

public final class JsonStringWriter implements InternalJsonWriter {
    /**
     * Taken from a shared pool; release hands it back.
     */
    public char[] buffer = CharArrayPool.INSTANCE.take();
    /**
     * Number of chars written; only buffer[0, length) is output.
     */
    public int length;

    public final void ensureCapacity(int i) {
        reserve(this.length, i);
    }

    /**
     * Makes room for i2 chars starting at position i and returns i. The array grows when its size
     * is at most i + i2, to max(i + i2, 2i): a 128-char buffer with i = 120 and i2 = 10 becomes
     * 240 chars.
     */
    public final int reserve(int i, int i2) {
        int i3 = i2 + i;
        char[] cArr = this.buffer;
        if (cArr.length <= i3) {
            this.buffer = Arrays.copyOf(cArr, RangesKt.coerceAtLeast(i3, i * 2));
        }
        return i;
    }

    /**
     * Continues quoting str from string index i at buffer position i2. Each character reserves two
     * slots, enough for a backslash pair. Marker 0 copies the char, marker 1 writes the
     * ESCAPE_STRINGS entry after reserving its full length, and other markers write a backslash
     * followed by the marker as a char. Characters past the marker table are copied unchanged.
     */
    public final void writeEscaped(int i, int i2, String str) {
        int i3;
        int length = str.length();
        while (i < length) {
            int reserve = reserve(i2, 2);
            char charAt = str.charAt(i);
            if (charAt < StringOpsKt.getESCAPE_MARKERS().length) {
                byte b = StringOpsKt.getESCAPE_MARKERS()[charAt];
                if (b == 0) {
                    i3 = reserve + 1;
                    this.buffer[reserve] = charAt;
                    i++;
                    i2 = i3;
                } else if (b == 1) {
                    String str2 = StringOpsKt.getESCAPE_STRINGS()[charAt];
                    str2.getClass();
                    reserve = reserve(reserve, str2.length());
                    str2.getChars(0, str2.length(), this.buffer, reserve);
                    i2 = reserve + str2.length();
                    this.length = i2;
                    i++;
                } else {
                    char[] cArr = this.buffer;
                    cArr[reserve] = '\\';
                    cArr[reserve + 1] = (char) b;
                    i2 = reserve + 2;
                    this.length = i2;
                    i++;
                }
            } else {
                i3 = reserve + 1;
                this.buffer[reserve] = charAt;
                i++;
                i2 = i3;
            }
        }
        // Appends the closing quote and commits the final length; within the loop, positions
        // travel in i2 rather than the field.
        int reserve2 = reserve(i2, 1);
        this.buffer[reserve2] = '\"';
        this.length = reserve2 + 1;
    }

    /**
     * The field still refers to the released array afterwards.
     */
    public void release() {
        CharArrayPool.INSTANCE.release(this.buffer);
    }

    @Override
    public void writeChar(char c) {
        ensureCapacity(1);
        char[] cArr = this.buffer;
        int i = this.length;
        this.length = i + 1;
        cArr[i] = c;
    }

    @Override
    public void writeLong(long j) {
        write(String.valueOf(j));
    }

    @Override
    public void write(String str) {
        str.getClass();
        int length = str.length();
        // Empty strings return before any capacity check.
        if (length == 0) {
            return;
        }
        ensureCapacity(length);
        char[] cArr = this.buffer;
        int i = this.length;
        str.getChars(0, str.length(), cArr, i);
        this.length += length;
    }

    public String toString() {
        return new String(this.buffer, 0, this.length);
    }

    /**
     * Fast path: copies the whole string after the opening quote, then scans the copy. For
     * example, with the opening quote at 10 and an escapable char at string index 2, the scan
     * stops at 13 and calls writeEscaped(2, 13, str). The clean prefix stays in place and the rest
     * is rewritten.
     */
    @Override
    public void writeQuoted(String str) {
        str.getClass();
        // The extra two slots hold the opening and closing quotes.
        ensureCapacity(str.length() + 2);
        char[] cArr = this.buffer;
        int i = this.length;
        int i2 = i + 1;
        cArr[i] = '\"';
        int length = str.length();
        str.getChars(0, length, cArr, i2);
        int i3 = length + i2;
        int i4 = i2;
        while (true) {
            if (i4 < i3) {
                char c = cArr[i4];
                if (c < StringOpsKt.getESCAPE_MARKERS().length && StringOpsKt.getESCAPE_MARKERS()[c] != 0) {
                    writeEscaped(i4 - i2, i4, str);
                    return;
                }
                i4++;
            } else {
                cArr[i3] = '\"';
                this.length = i3 + 1;
                return;
            }
        }
    }
}
