/*
 * Base type for tree nodes that write themselves as markup. Each node points to a parent container
 * and sits in a doubly linked previous/next sibling chain. It caches its hash until invalidate
 * clears the cache up through the ancestors. Subclasses supply writeTo, writeHtml, clone and
 * computeHash, and render and toString buffer their output in memory.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public abstract class Node {
   public Container parent = null;
   public Attributes attributes = null;
   public Node previous = null;
   public Node next = null;
   public Object userObject = null;
   public int cachedHash = 0;

   public Container getParent() {
      return this.parent;
   }

   public void setParent(Container parent) {
      this.parent = parent;
   }

   public Node getNext() {
      return this.next;
   }

   public Node getPrevious() {
      return this.previous;
   }

   /**
    * Sets both pointers between the two nodes. It does not touch this node's old next or the given
    * node's old next, so the node should be unlinked first to keep the chain consistent.
    */
   public void setPrevious(Node previous) {
      this.previous = previous;
      if (previous != null) {
         previous.next = this;
      }

   }

   /**
    * Joins the two neighbours to each other and then clears this node's own links. The parent is
    * left unchanged.
    */
   public void unlink() {
      if (this.previous != null) {
         this.previous.next = this.next;
      }

      if (this.next != null) {
         this.next.previous = this.previous;
      }

      this.next = null;
      this.previous = null;
   }

   /**
    * Clears the cached hash here and in every ancestor, so each of them recomputes on its next
    * hashCode call.
    */
   public void invalidate() {
      this.cachedHash = 0;
      if (this.parent != null) {
         this.parent.invalidate();
      }

   }

   public abstract void writeTo(Writer out) throws IOException;

   public abstract void writeHtml(Writer out) throws IOException;

   public abstract Object clone();

   /**
    * Zero marks the cache as empty, so computeHash runs on first use and again after any
    * invalidate.
    */
   public int hashCode() {
      if (this.cachedHash == 0) {
         this.cachedHash = this.computeHash();
      }

      return this.cachedHash;
   }

   public abstract int computeHash();

   public Attributes getAttributes() {
      return this.attributes;
   }

   public void setAttributes(Attributes atts) {
      this.attributes = atts;
   }

   // Escapes HTML special characters and writes non-ASCII characters as numeric entities.
   public static void writeEscaped(Writer out, String text) throws IOException {
      int n = text.length();
      int p = 0;

      int i;
      for(i = 0; i < n; ++i) {
         char c = text.charAt(i);
         String r = null;
         switch(c) {
         case '"':
            r = "&quot;";
            break;
         case '&':
            r = "&amp;";
            break;
         case '\'':
            r = "&#39;";
            break;
         case '<':
            r = "&lt;";
            break;
         case '>':
            r = "&gt;";
         }

         // Non-ASCII characters become decimal entities. For a surrogate pair, the pending text is
         // flushed and i moves past the low surrogate, so U+1F600 yields the single entity
         // &#128512;.
         if (c >= 128) {
            int cp = text.codePointAt(i);
            r = "&#" + cp + ";";
            if (Character.charCount(cp) == 2) {
               out.write(text, p, i - p);
               ++i;
               p = i;
            }
         }

         if (r != null) {
            out.write(text, p, i - p);
            out.write(r);
            p = i + 1;
         }
      }

      // Writes any plain text left after the last replaced character, for example the final "b" of
      // "a<b".
      if (i > p) {
         out.write(text, p, i - p);
      }

   }

   /**
    * Encodes and decodes with the platform default charset, so the round trip returns what writeTo
    * wrote.
    */
   public String render() throws IOException {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      Writer out = new OutputStreamWriter(os);
      this.writeTo((Writer)out);
      out.flush();
      return new String(os.toByteArray());
   }

   /**
    * Uses the same buffering as render but with writeHtml. An IOException falls back to Object's
    * identity string.
    */
   public String toString() {
      try {
         ByteArrayOutputStream os = new ByteArrayOutputStream();
         Writer out = new OutputStreamWriter(os);
         this.writeHtml((Writer)out);
         out.flush();
         return new String(os.toByteArray());
      } catch (IOException e) {
         return super.toString();
      }
   }
}
