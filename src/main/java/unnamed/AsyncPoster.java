/*
 * Hands each event to the bus's executor: onEvent queues a pending post and schedules this
 * runnable, and each run takes one post from the queue and delivers it through the bus.
 */
package unnamed;

/**
 * Posts events in background.
 */
public class AsyncPoster implements Runnable, Listener {
  public final EventBus bus;
  public final PendingPostQueue queue;

  public AsyncPoster(EventBus eventBus) {
    this.bus = eventBus;
    this.queue = new PendingPostQueue();
  }

  @Override
  public void onEvent(Subscription subscription, Object event) {
    PendingPost pendingPost = PendingPost.obtain(subscription, event);
    queue.enqueue(pendingPost);
    // One execute call per enqueue keeps runs and queued posts one to one; a run that finds the
    // queue empty raises an illegal-state error.
    bus.getExecutorService().execute(this);
  }

  @Override
  public void run() {
    PendingPost pendingPost = queue.poll();
    if (pendingPost != null) {
      bus.invokeSubscriber(pendingPost);
      return;
    }
    StateChecks.throwIllegalState("No pending post available");
  }
}
