/*
 * Single-method callback interface whose onResult receives a SearchFragment.
 */
package unnamed;

public interface ResultListener {
    void onResult(SearchFragment searchFragment);
}
