/*
 * Reads JSON tokens from a buffered character source while skipping whitespace and both line and
 * block comments. Every token read goes through nextNonSpace, which moves past blanks and comments
 * and stores the found position in pos; readByte peeks a token without consuming it, consumeByte
 * and expect consume one character, and isNext only tests the next one. advance, from the base
 * class, yields the next readable position or -1 when input ends, and comment scans call it with
 * the buffer length to keep searching beyond the chars currently loaded. A position of -1 stands
 * for exhausted input throughout.
 */
package unnamed;

public final class CommentAwareJsonReader extends JsonScanner {

    public CommentAwareJsonReader(CharBufferReader reader, char[] source, JsonOptions configuration) {
        super(reader, source, configuration);
    }

    public final int seekTo(int pos) {
        // Returns pos unchanged while more than lookaheadLimit chars remain after it; otherwise
        // moves there, reloads through prepareRead, and returns 0 only if the reload left pos at 0
        // with data, else -1.
        if (getChars().length() - pos > lookaheadLimit) {
            return pos;
        }
        this.pos = pos;
        prepareRead();
        if (this.pos == 0 && getChars().length() != 0) {
            return 0;
        }
        return -1;
    }

    // Skips whitespace and comments, storing and returning the next readable position.
    @Override
    public int nextNonSpace() {
        // Works on a local copy and writes pos back once, after the loop stops at a token, at a
        // slash that starts no comment, or at -1.
        int pos = this.pos;
        while (true) {
            pos = advance(pos);
            if (pos == -1) {
                break;
            }
            char ch = getChars().charAt(pos);
            if (ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t') {
                pos++;
                continue;
            }
            // A slash that is the last loaded char is not checked for a comment and is returned as
            // a token position.
            if (ch != '/' || pos + 1 >= getChars().length()) {
                break;
            }
            // Example: for "  // x\n[" the loop skips two spaces, readComment returns the index
            // after the newline with true, and the next pass stops at '['; a false result stops
            // the loop at the slash itself.
            ValuePair commentResult = readComment(pos);
            pos = ((Number) commentResult.getFirst()).intValue();
            if (!(Boolean) commentResult.getSecond()) {
                break;
            }
        }
        this.pos = pos;
        return pos;
    }

    @Override
    public byte readByte() {
        // Peeks: pos is set to the token's index, not past it, so the next read sees the same
        // char; 10 is returned when input is exhausted.
        prepareRead();
        CharArraySequence chars = getChars();
        int nextNonSpace = nextNonSpace();
        if (nextNonSpace < chars.length() && nextNonSpace != -1) {
            pos = nextNonSpace;
            return CharTokens.tokenOf(chars.charAt(nextNonSpace));
        }
        return 10;
    }

    @Override
    public void expect(char ch) {
        // Consumes one character whether or not it matches; at end of input pos becomes -1 before
        // throwExpected.
        prepareRead();
        CharArraySequence chars = getChars();
        int nextNonSpace = nextNonSpace();
        if (nextNonSpace >= chars.length() || nextNonSpace == -1) {
            pos = -1;
            throwExpected(ch);
        }
        char actual = chars.charAt(nextNonSpace);
        nextNonSpace++;
        pos = nextNonSpace;
        if (actual == ch) {
            return;
        }
        throwExpected(ch);
    }

    @Override
    public boolean isNext() {
        prepareRead();
        // Moves pos to the next non-space char through nextNonSpace but consumes nothing.
        int nextNonSpace = nextNonSpace();
        if (nextNonSpace < getChars().length() && nextNonSpace != -1) {
            return matchesChar(getChars().charAt(nextNonSpace));
        }
        return false;
    }

    @Override
    public byte consumeByte() {
        prepareRead();
        CharArraySequence chars = getChars();
        int nextNonSpace = nextNonSpace();
        if (nextNonSpace < chars.length() && nextNonSpace != -1) {
            // Unlike readByte, moves pos one past the token char.
            pos = nextNonSpace + 1;
            return CharTokens.tokenOf(chars.charAt(nextNonSpace));
        }
        return 10;
    }

    // Skips a line or block comment starting at the given position; returns the position after it
    // and whether a comment was found there.
    public final ValuePair readComment(int position) {
        // Expects position at a '/' with a following char loaded; scanning starts after the
        // two-char opener.
        int currentPos = position + 2;
        char ch = getChars().charAt(position + 1);
        if (ch != '*') {
            if (ch != '/') {
                return PairFactory.of(position, Boolean.FALSE);
            }
            for (; position != -1; position = currentPos) {
                // A line comment ends after the next newline; when none is loaded, advance
                // continues from the buffer length, and reaching end of input returns -1 with
                // true, since a line comment may run to EOF.
                int newlineIndex = StringSearch.indexOfChar(getChars(), '\n', currentPos, false, 4, null);
                if (newlineIndex != -1) {
                    return PairFactory.of(newlineIndex + 1, Boolean.TRUE);
                }
                currentPos = advance(getChars().length());
            }
            return PairFactory.of(-1, Boolean.TRUE);
        }
        boolean hasCheckedStar = false;
        for (; position != -1; position = currentPos) {
            int endIndex = StringSearch.indexOfString(getChars(), "*/", currentPos, false, 4, null);
            if (endIndex != -1) {
                return PairFactory.of(endIndex + 2, Boolean.TRUE);
            }
            if (getChars().charAt(getChars().length() - 1) != '*') {
                currentPos = advance(getChars().length());
            } else {
                currentPos = seekTo(getChars().length() - 1);
                if (hasCheckedStar) {
                    break;
                }
                hasCheckedStar = true;
            }
        }
        // An unterminated block comment moves pos to the end and is reported as a parse error.
        this.pos = getChars().length();
        ParseErrors.fail(this, "Expected end of the block comment: \"*/\", but had EOF instead", 0, null, 6, null);
        ContinuationCompleter.fail();
        return null;
    }
}
