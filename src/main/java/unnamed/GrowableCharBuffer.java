/*
 * Char buffer backed by an array that keeps a logical size separate from its capacity. The
 * constructor takes the array as full content and raises capacity to at least 10. append writes at
 * index length() after asking the base class to grow. toCharArray copies only the used prefix.
 */
package unnamed;

import java.util.Arrays;

public final class GrowableCharBuffer extends AbstractCharBuffer {
    public char[] chars;
    public int count;

    public GrowableCharBuffer(char[] initialChars) {
        this.chars = initialChars;
        this.count = initialChars.length;
        // Example: a 4-char start array becomes max(10, 8) = 10 slots, count stays 4.
        this.ensureCapacity(10);
    }

    public final void append(char c) {
        AbstractCharBuffer.grow(this, 0, 1, (Object)null);
        char[] buffer = this.chars;
        int index = this.length();
        this.count = index + 1;
        buffer[index] = c;
    }

    @Override
    public int length() {
        return this.count;
    }

    @Override
    public char[] toCharArray() {
        char[] buffer = this.chars;
        int size = this.length();
        char[] result = Arrays.copyOf(buffer, size);
        return result;
    }

    @Override
    public void ensureCapacity(int minCapacity) {
        if (this.chars.length < minCapacity) {
            // Capacity at least doubles, so 10 slots needing 11 become max(11, 20) = 20.
            this.chars = Arrays.copyOf(this.chars, Math.max(minCapacity, this.chars.length * 2));
        }

    }
}
