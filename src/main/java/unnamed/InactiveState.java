package unnamed;

public final class InactiveState implements IncompleteState {
   public final ListNode list;

   public InactiveState(ListNode list) {
      this.list = list;
   }

   @Override
   public ListNode getList() {
      return this.list;
   }

   /**
    * Always reports inactive. The list is kept as given and never checked for null.
    */
   @Override
   public boolean isActive() {
      return false;
   }

   @Override
   public String toString() {
      return super.toString();
   }
}
