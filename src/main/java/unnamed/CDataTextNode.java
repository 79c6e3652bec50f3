/*
 * A text node whose content lives in a mutable StringBuffer, and which is compared, hashed and
 * cloned by its current text. writeHtml writes the text raw, while writeTo escapes short text with
 * Node.writeEscaped and wraps text of 50 or more characters in CDATA.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public class CDataTextNode extends Node {
    public StringBuffer buffer;

    public CDataTextNode(String text) {
        this.buffer = new StringBuffer(text);
    }

    public void append(char[] cArr, int i, int i2) {
        this.buffer.append(cArr, i, i2);
        // The text that computeHash and equals read has just changed, so invalidate() runs after
        // every append.
        invalidate();
    }

    public String getText() {
        return this.buffer.toString();
    }

    @Override // unnamed.Node
    public Object clone() {
        // The copy gets its own StringBuffer built from the current text, so appending to the
        // clone leaves this node unchanged.
        return new CDataTextNode(this.buffer.toString());
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Only the text content is compared, which matches computeHash hashing the same
            // string.
            return (obj instanceof CDataTextNode) && this.buffer.toString().equals(((CDataTextNode) obj).buffer.toString());
        }
        return true;
    }

    @Override // unnamed.Node
    public void writeHtml(Writer writer) throws IOException {
        writer.write(this.buffer.toString());
    }

    @Override // unnamed.Node
    public void writeTo(Writer writer) throws IOException {
        String stringBuffer = this.buffer.toString();
        // A length of 49 goes through writeEscaped, while a length of 50 takes the CDATA path
        // below.
        if (stringBuffer.length() < 50) {
            Node.writeEscaped(writer, stringBuffer);
            return;
        }
        writer.write("<![CDATA[");
        // A "]]>" in the text would end the section: it is split across two sections.
        writer.write(stringBuffer.replace("]]>", "]]]]><![CDATA[>"));
        writer.write("]]>");
    }

    @Override // unnamed.Node
    public int computeHash() {
        return this.buffer.toString().hashCode();
    }
}
