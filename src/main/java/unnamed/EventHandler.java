package unnamed;

public interface EventHandler extends iN8775m8 {
  /**
   * The single callback this type adds to its inherited contract.
   */
  void onEvent(Event event);
}
