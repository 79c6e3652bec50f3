/*
 * Moves events posted on any thread onto this handler's looper thread in batches. onEvent wraps
 * each subscription and payload in a PendingPost, queues it, and sends a message only when none is
 * pending. handleMessage then hands queued posts to the EventBus until maxDrainMillis have passed.
 * If posts may remain, it reposts itself so the looper can run other messages. The queue and the
 * messagePending flag are shared by both sides, and posting holds this instance's lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class QueuedHandler extends Handler implements Listener {
    public final EventBus consumer;
    public final int maxDrainMillis;
    public final PendingPostQueue queue;
    /**
     * Stays true from the moment a drain message is sent until a drain empties the queue or fails.
     * While it is true, onEvent does not send another message.
     */
    public boolean messagePending;

    public QueuedHandler(EventBus consumer, Looper looper, int maxDrainMillis) {
        super(looper);
        this.consumer = consumer;
        this.maxDrainMillis = maxDrainMillis;
        this.queue = new PendingPostQueue();
    }

    @Override
    public void onEvent(Subscription event, Object data) {
        PendingPost pair = PendingPost.obtain(event, data);

        synchronized (this) {
            this.queue.enqueue(pair);

            // Only the first post after a drain has ended sends a message; later posts just join
            // the queue.
            if (!this.messagePending) {
                this.messagePending = true;
                if (!this.sendMessage(this.obtainMessage())) {
                    throw new SdkRuntimeException("Could not send handler message");
                }
            }

        }
    }

    // Drains queued posts until the time budget is spent, then reschedules itself.
    @Override
    public  void handleMessage(Message msg) {
        try {
            long start = SystemClock.uptimeMillis();

            do {
                PendingPost pair = queue.poll();
                if (pair == null) {
                    // On an empty result, polls again under the same lock onEvent enqueues with
                    // before giving up; the flag is cleared under it too, so no post is left behind.
                    synchronized (this) {
                        pair = this.queue.poll();
                        if (pair == null) {
                            this.messagePending = false;
                            return;
                        }
                    }
                }

                this.consumer.invokeSubscriber(pair);
            } while (SystemClock.uptimeMillis() - start < (long)this.maxDrainMillis);

            // The time budget is spent, so a fresh message is sent rather than looping on.
            // messagePending stays true, which keeps onEvent from sending a duplicate.
            if (!this.sendMessage(this.obtainMessage())) {
                throw new SdkRuntimeException("Could not send handler message");
            }
            this.messagePending = true;
        } catch (Throwable e) {
            this.messagePending = false;
            throw e;
        }
    }
}
