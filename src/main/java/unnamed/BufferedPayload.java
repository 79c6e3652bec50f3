package unnamed;

/**
 * 带数据来源与状态标记的 Payload。
 */
public class BufferedPayload extends PayloadBase {
    /**
     * After the data-only constructor this stays null. getSourceLength and getSourceCount then
     * throw NullPointerException until setSource is called.
     */
    public PayloadSource source;
    public boolean finished;
    public boolean closed;

    /**
     * 构造一个仅含数据的缓冲 Payload。
     *
     * @param data 原始数据数组
     */
    public BufferedPayload(byte[] data) {
        // Here finished and closed keep their default value of false.
        super(data);
    }

    /**
     * 构造一个缓冲 Payload。
     *
     * @param source   数据来源引用
     * @param data     原始数据数组
     * @param finished 是否已完成
     * @param closed   是否已关闭
     */
    public BufferedPayload(PayloadSource source, byte[] data, boolean finished, boolean closed) {
        super(data);
        this.source = source;
        this.finished = finished;
        this.closed = closed;
    }

    /**
     * @return 此缓冲区是否已被关闭
     */
    public boolean isClosed() {
        return this.closed;
    }

    /**
     * 设置数据来源。
     *
     * @param source 数据来源的引用
     */
    public void setSource(PayloadSource source) {
        this.source = source;
    }

    /**
     * @return Payload 是否已完成
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * 标记 Payload 为已完成。
     */
    public void markFinished() {
        // The markers only ever set their flag to true. Nothing in this class resets it, but the
        // fields are public.
        this.finished = true;
    }

    /**
     * 获取数据来源记录的长度。
     *
     * @return 长度值
     */
    public long getSourceLength() {
        return source.getLength();
    }

    /**
     * 标记此缓冲区已关闭。
     */
    public void markClosed() {
        this.closed = true;
    }

    /**
     * 获取数据来源记录的计数。
     *
     * @return 计数值
     */
    public int getSourceCount() {
        return source.getCount();
    }
}
