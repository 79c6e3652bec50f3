/*
 * Abstract node of a concurrent doubly linked list, whose links change only through the two atomic
 * field updaters. Subclasses decide through t12e7T whether a node counts as removed, and both
 * walks skip such nodes. The next link is null while open and holds the KNKTzwALq0.vqz2DWT()
 * marker once NXCFmqn566Ya closes it. Otherwise it points at a successor, which BEotFfocd3 links
 * and ib9a69s0R5 may later re-point.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class TiPRsFD {
   /**
    * The updaters find their fields by name, so renaming _next$volatile or _prev$volatile fails
    * when the class initializes; the method d17aNa() reads the next link despite sharing the prev
    * updater's name.
    */
   public static final AtomicReferenceFieldUpdater IJ1XpvWTQD = AtomicReferenceFieldUpdater.newUpdater(TiPRsFD.class,
         Object.class, "_next$volatile");
   public static final AtomicReferenceFieldUpdater d17aNa = AtomicReferenceFieldUpdater.newUpdater(TiPRsFD.class,
         Object.class, "_prev$volatile");
   private volatile Object _next$volatile;
   private volatile Object _prev$volatile;

   /**
    * Only prev is set, so a new node starts with an open, empty next link.
    */
   public TiPRsFD(TiPRsFD prev) {
      this._prev$volatile = prev;
   }

   public static final AtomicReferenceFieldUpdater GBqt8ls() {
      return d17aNa;
   }

   public static final AtomicReferenceFieldUpdater dNa8MN5M0q() {
      return IJ1XpvWTQD;
   }

   public static final Object vqz2DWT(TiPRsFD node) {
      return node.gu5OZZkAs();
   }

   /**
    * Succeeds only while next is still null, failing once a successor is linked or the node is
    * closed.
    */
   public final boolean BEotFfocd3(TiPRsFD next) {
      return dNa8MN5M0q().compareAndSet(this, null, next);
   }

   // Walks right from the next node past removed nodes, stopping at the tail
   public final TiPRsFD IJ1XpvWTQD() {
      // Assumes a successor exists; ib9a69s0R5 checks fB40np before walking here.
      TiPRsFD node = d17aNa();
      while (node.t12e7T()) {
         TiPRsFD next = node.d17aNa();
         if (next == null) {
            break;
         }
         node = next;
      }
      return node;
   }

   // Marks this node as closed so no further node can be linked after it
   public final boolean NXCFmqn566Ya() {
      return dNa8MN5M0q().compareAndSet(this, null, KNKTzwALq0.vqz2DWT());
   }

   public final TiPRsFD VUy38zXD70d() {
      return (TiPRsFD) GBqt8ls().get(this);
   }

   // Walks left from the previous node past removed nodes
   public final TiPRsFD Xa4YiNbsB() {
      TiPRsFD node = VUy38zXD70d();
      // Reaching null means every earlier node is removed, so there is no alive predecessor.
      while (node != null && node.t12e7T()) {
         node = (TiPRsFD) GBqt8ls().get(node);
      }
      return node;
   }

   public final TiPRsFD d17aNa() {
      Object next = vqz2DWT(this);
      // The closed marker is reported as having no successor, so callers never cast it to a node.
      if (next == KNKTzwALq0.vqz2DWT()) {
         return null;
      }
      return (TiPRsFD) next;
   }

   public final boolean fB40np() {
      return d17aNa() == null;
   }

   public final Object gu5OZZkAs() {
      return dNa8MN5M0q().get(this);
   }

   // Unlinks this node by joining its nearest alive neighbours; the tail is never removed
   public final void ib9a69s0R5() {
      // A node whose next is null or the closed marker counts as the tail and stays linked.
      if (fB40np()) {
         return;
      }
      TiPRsFD prev;
      TiPRsFD next;
      // Repeats when a neighbour found in this pass was removed meanwhile, unless next has become
      // the tail.
      do {
         prev = Xa4YiNbsB();
         next = IJ1XpvWTQD();
         AtomicReferenceFieldUpdater updater = GBqt8ls();
         Object current;
         // Retries until the CAS lands; a null back-link on next stays null, otherwise it is
         // pointed at the alive predecessor.
         do {
            current = updater.get(next);
         } while (!updater.compareAndSet(next, current, current == null ? null : prev));
         if (prev != null) {
            dNa8MN5M0q().set(prev, next);
         }
      } while (next.t12e7T() && !next.fB40np() || prev != null && prev.t12e7T());
   }

   /**
    * Drops the backward reference so earlier nodes are no longer reachable from this one.
    */
   public final void j28OjStD2N7m() {
      GBqt8ls().set(this, null);
   }

   public abstract boolean t12e7T();
}
