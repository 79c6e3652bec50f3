/*
 * Pairs an active flag with an integer source and derives equality, hash code and text form from
 * both fields, so two events are interchangeable as map keys only when both match.
 */
package unnamed;

public final class ActiveEvent {
   public boolean isActive;
   public int source;
   public final int getSource() {
      return source;
   }
   public ActiveEvent(boolean isActive, int source) {
      this.isActive = isActive;
      this.source = source;
   }

   public final boolean isActive() {
      return isActive;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ActiveEvent)) {
         return false;
      } else {
         ActiveEvent otherEvent = (ActiveEvent)other;
         return this.isActive != otherEvent.isActive ? false : this.source == otherEvent.source;
      }
   }

   public int hashCode() {
      int activeHash = Boolean.hashCode(this.isActive);
      // Example: active true gives Boolean.hashCode 1231, so source 5 yields 1231 * 31 + 5 =
      // 38166; inactive uses 1237 instead.
      return activeHash * 31 + Integer.hashCode(this.source);
   }

   public String toString() {
      return "ActiveEvent(isActive=" + this.isActive + ", source=" + this.source + ")";
   }
}
