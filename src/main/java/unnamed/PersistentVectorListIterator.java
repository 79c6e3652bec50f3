/*
 * Bidirectional list iterator over a PersistentVector whose elements sit in a trie root followed
 * by a tail array. Indexes covered by the trie are read through a TrieIterator, and the rest come
 * directly from the tail, shifted by the trie iterator's offset. Every operation first compares
 * the list's modCount with expectedModCount and fails on an outside change. add and remove go
 * through the list and then rebuild the size, count and trie state, while set refreshes only the
 * count and trie. remove and set need a preceding next or previous, tracked in lastReturned.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;
import java.util.ListIterator;

public final class PersistentVectorListIterator extends AbstractIndexedIterator implements ListIterator, KMappedMarker {
   public final PersistentVector list;
   /**
    * Null when the list has no root, meaning every element is in the tail.
    */
   public TrieIterator trie;
   public int expectedModCount;
   /**
    * -1 means there is no element to remove or set; otherwise it holds the index last returned by
    * next or previous.
    */
   public int lastReturned;

   /**
    * Captures the list's modCount at construction, so edits made before the iterator existed are
    * not reported as concurrent.
    */
   public PersistentVectorListIterator(PersistentVector list, int index) {
      super(index, list.size());
      this.list = list;
      this.expectedModCount = list.modCount();
      this.lastReturned = -1;
      this.resetTrie();
   }

   /**
    * Runs after the iterator's own structural change: it adopts the new size and modCount so that
    * edit is not reported as concurrent, and it clears lastReturned, so remove or set right after
    * add fails.
    */
   private final void resetState() {
      this.setSize(this.list.size());
      this.expectedModCount = this.list.modCount();
      this.lastReturned = -1;
      this.resetTrie();
   }

   private final void checkModCount() {
      if (this.expectedModCount != this.list.modCount()) {
         ConcurrentModifications.throwConcurrentModification();
      }

   }

   @Override
   public void add(Object element) {
      this.checkModCount();
      // Inserts at the cursor and steps past it; for example, with the cursor at 2 on [a,b,c,d],
      // add(x) gives [a,b,x,c,d] with the cursor at 3, and next returns c.
      this.list.add(this.currentIndex(), element);
      this.setCurrentIndex(this.currentIndex() + 1);
      this.resetState();
   }

   public final void checkLastReturned() {
      int index = this.lastReturned;
      boolean hasLastReturned;
      if (index != -1) {
         hasLastReturned = true;
      } else {
         hasLastReturned = false;
      }

      if (!hasLastReturned) {
         CheckFailures.fail();
      }

   }

   @Override
   public Object next() {
      this.checkModCount();
      this.checkHasNext();
      // Recorded before the cursor moves, so it is the index of the element being returned.
      this.lastReturned = this.currentIndex();
      TrieIterator trieIterator = this.trie;
      Object[] tail;
      int index;
      // With no trie the tail holds every element and is indexed by the cursor directly.
      if (trieIterator == null) {
         tail = this.list.getTail();
         index = this.currentIndex();
         this.setCurrentIndex(index + 1);
         return tail[index];
      } else if (trieIterator.hasNext()) {
         this.setCurrentIndex(this.currentIndex() + 1);
         return trieIterator.next();
      } else {
         // The trie is exhausted, so the cursor lies in the tail part; for example, with offset 32
         // and cursor 33 this reads tail[1].
         tail = this.list.getTail();
         index = this.currentIndex();
         this.setCurrentIndex(index + 1);
         return tail[index - trieIterator.getOffset()];
      }
   }

   @Override
   public Object previous() {
      this.checkModCount();
      this.checkHasPrevious();
      // previous returns the element just before the cursor, so that index is the one remembered.
      this.lastReturned = this.currentIndex() - 1;
      TrieIterator trieIterator = this.trie;
      Object[] tail;
      if (trieIterator == null) {
         tail = this.list.getTail();
         this.setCurrentIndex(this.currentIndex() - 1);
         return tail[this.currentIndex()];
      } else if (this.currentIndex() > trieIterator.getOffset()) {
         tail = this.list.getTail();
         this.setCurrentIndex(this.currentIndex() - 1);
         return tail[this.currentIndex() - trieIterator.getOffset()];
      } else {
         this.setCurrentIndex(this.currentIndex() - 1);
         return trieIterator.previous();
      }
   }

   @Override
   public void remove() {
      this.checkModCount();
      this.checkLastReturned();
      this.list.remove(this.lastReturned);
      // After next the removed element precedes the cursor and later elements shift left, so the
      // cursor moves back to its index; after previous the cursor already equals lastReturned.
      if (this.lastReturned < this.currentIndex()) {
         this.setCurrentIndex(this.lastReturned);
      }

      this.resetState();
   }

   @Override
   public void set(Object element) {
      this.checkModCount();
      this.checkLastReturned();
      this.list.set(this.lastReturned, element);
      // set keeps the size unchanged, so only the count and trie are refreshed, and lastReturned
      // stays valid for further set calls.
      this.expectedModCount = this.list.modCount();
      this.resetTrie();
   }

   public final void resetTrie() {
      Object[] root = this.list.getRoot();
      if (root == null) {
         this.trie = null;
      } else {
         int rootSize = SegmentUtils.segmentStart(this.list.size());
         // Capping at rootSize leaves the trie iterator at its end when the cursor lies in the
         // tail.
         int trieIndex = Math.min(this.currentIndex(), rootSize);
         // Converts the shift into a level count; for example, shift 5 gives height 2.
         int trieHeight = this.list.getShift() / 5 + 1;
         TrieIterator current = this.trie;
         if (current == null) {
            this.trie = new TrieIterator(root, trieIndex, rootSize, trieHeight);
         } else {
            // Reuses the existing TrieIterator instead of allocating a new one on every reset.
            current.reset(root, trieIndex, rootSize, trieHeight);
         }

      }
   }
}
