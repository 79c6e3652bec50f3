package unnamed;

/**
 * The privacy agreement's outcome: onComplete when the user agrees, onError when they decline.
 */
public interface AgreementResultListener {
    void onComplete();

    void onError();
}
