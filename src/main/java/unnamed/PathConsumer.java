/*
 * Receives path drawing commands as straight, arc and quadratic segments.
 */
package unnamed;

public interface PathConsumer {
    void lineTo(float x, float y);

    void arcTo(float x, float y, float radius);

    void quadTo(float ctrlX, float ctrlY, float x, float y);
}
