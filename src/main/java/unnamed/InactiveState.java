/*
 * ListState holding a NodeList whose isActive always answers false; toString gives Object's
 * default class-name-and-hash form.
 */
package unnamed;

import kotlinx.coroutines.NodeList;

public final class InactiveState implements ListState {
   public final NodeList list;

   public InactiveState(NodeList list) {
      this.list = list;
   }

   @Override
   public NodeList getList() {
      return this.list;
   }

   @Override
   public boolean isActive() {
      return false;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
