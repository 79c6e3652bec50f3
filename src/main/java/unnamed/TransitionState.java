/*
 * Four enum constants naming open and close states, each either settled or in progress.
 */
package unnamed;

public enum TransitionState {
    Open,
    Close,
    Opening,
    Closing;
}
