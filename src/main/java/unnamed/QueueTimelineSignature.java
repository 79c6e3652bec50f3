/*
 * Immutable value type that summarizes a queue by item count, an order hash, and the first and
 * last media ids, either of which may be null. equals, hashCode and toString each use all four
 * fields, in the style of a Kotlin data class.
 */
package unnamed;

public final class QueueTimelineSignature {
    public final int count;
    public final String firstMediaId;
    public final String lastMediaId;
    public final long orderHash;

    /**
     * The constructor takes orderHash second, ahead of the two ids, which differs from the field
     * declaration order.
     */
    public QueueTimelineSignature(int count, long orderHash, String firstMediaId, String lastMediaId) {
        this.count = count;
        this.orderHash = orderHash;
        this.firstMediaId = firstMediaId;
        this.lastMediaId = lastMediaId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof QueueTimelineSignature)) {
            return false;
        }

        QueueTimelineSignature that = (QueueTimelineSignature) other;
        if (this.count != that.count) {
            return false;
        }

        if (this.orderHash != that.orderHash) {
            return false;
        }

        if (!KotlinIntrinsics.areEqual(this.firstMediaId, that.firstMediaId)) {
            return false;
        }

        if (!KotlinIntrinsics.areEqual(this.lastMediaId, that.lastMediaId)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The fields are combined with a 31 multiplier in the order count, orderHash,
        // firstMediaId, lastMediaId, and a null id adds 0. For count 1, orderHash 0 and both ids
        // null the steps are 1, 31, 961, 961, 29791, 29791. Overflow wraps silently in int
        // arithmetic.
        int h0 = Integer.hashCode(this.count);
        h0 = h0 * 31 + Long.hashCode(this.orderHash);
        h0 = h0 * 31;

        String s0 = this.firstMediaId;
        h0 = h0 + (s0 == null ? 0 : s0.hashCode());
        h0 = h0 * 31;

        String s1 = this.lastMediaId;
        h0 = h0 + (s1 == null ? 0 : s1.hashCode());

        return h0;
    }

    @Override
    public String toString() {
        // For count 2, orderHash 5 and ids a and b this gives QueueTimelineSignature(count=2,
        // orderHash=5, firstMediaId=a, lastMediaId=b), and a null id prints as null.
        StringBuilder sb0 = new StringBuilder();
        sb0.append("QueueTimelineSignature(count=");
        sb0.append(this.count);
        sb0.append(", orderHash=");
        sb0.append(this.orderHash);
        sb0.append(", firstMediaId=");
        sb0.append(this.firstMediaId);
        sb0.append(", lastMediaId=");
        sb0.append(this.lastMediaId);
        sb0.append(')');

        String s = sb0.toString();
        return s;
    }
}
