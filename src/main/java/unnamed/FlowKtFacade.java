/*
 * Lets Java code call kotlinx.coroutines flow operators as plain static methods; catchFlow is the
 * one that goes to FlowCatch rather than FlowKt. Methods taking a Continuation are Kotlin suspend
 * functions seen from Java: the Continuation comes last, and the Object result is either the value
 * or the library's suspension marker. Lambdas arrive as FunctionN objects whose arity counts the
 * receiver, the declared parameters and, for suspend lambdas, a trailing Continuation. Overloads
 * such as combine, flowOf, merge, first and firstOrNull differ only by arity or parameter types.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Static entry points only: each method passes its arguments, in order and unchanged, to one
 * helper and returns that helper's result. No checks or defaults are applied here (but for
 * the five-argument buffer, which fills in buffer's defaults), so null, empty or negative inputs behave
 * exactly as the helper decides.
 */
public abstract class FlowKtFacade {
   /**
    * The returned flow drains the channel and cancels it when done, so it can be collected only
    * once; the library throws IllegalStateException on a second collection.
    */
   public static final Flow consumeAsFlow(ReceiveChannel source) {
      return FlowKt.consumeAsFlow(source);
   }

   /**
    * combine and zip share a signature but call different helper methods, so choose by
    * name, not by shape.
    */
   public static final Flow combine(Flow first, Flow second, Function3 function) {
      return FlowKt.combine(first, second, function);
   }

   /**
    * The Function3 is a suspend lambda on the collector that receives the completion cause, which
    * is null after normal completion.
    */
   public static final Flow onCompletion(Flow source, Function3 function) {
      return FlowKt.onCompletion(source, function);
   }

   /**
    * Each element is wrapped with its zero-based position, so the first element gets index 0.
    */
   public static final Flow withIndex(Flow source) {
      return FlowKt.withIndex(source);
   }

   /**
    * Collects and discards every element, returning only when the flow completes or throws.
    */
   public static final Object collect(Flow source, Continuation continuation) {
      return FlowKt.collect(source, continuation);
   }

   /**
    * This and asFlow both accept an Iterable but route to different helpers, so they are not
    * interchangeable without checking both.
    */
   public static final Flow merge(Iterable iterable) {
      return FlowKt.merge(iterable);
   }

   public static Flow buffer(Flow source, int capacity, BufferOverflow strategy, int mask, Object marker) {
      // buffer's default arguments, as Kotlin's synthetic buffer$default fills them in
      if ((mask & 1) != 0) capacity = Channel.BUFFERED;
      if ((mask & 2) != 0) strategy = BufferOverflow.SUSPEND;
      // Example: mask 3 resets both capacity and strategy, mask 2 keeps the passed capacity but
      // forces SUSPEND, and mask 0 uses both as given; marker is never read.
      return FlowKt.buffer(source, capacity, strategy);
   }

   public static final Flow flowOf(Object... values) {
      return FlowKt.flowOf(values);
   }

   /**
    * Returns null both for an empty flow and when no element matches, so a null element cannot be
    * told apart from no match.
    */
   public static final Object firstOrNull(Flow source, Function2 function, Continuation continuation) {
      return FlowKt.firstOrNull(source, function, continuation);
   }

   /**
    * Unlike firstOrNull, this throws NoSuchElementException on an empty flow; collection stops
    * after the first element.
    */
   public static final Object first(Flow source, Continuation continuation) {
      return FlowKt.first(source, continuation);
   }

   public static final Flow drop(Flow source, int count) {
      return FlowKt.drop(source, count);
   }

   public static final void ensureActive(FlowCollector collector) {
      FlowKt.ensureActive(collector);
   }

   /**
    * Only the operators upstream of this call run in the given context, while downstream code
    * keeps the collector's context.
    */
   public static final Flow flowOn(Flow source, CoroutineContext context) {
      return FlowKt.flowOn(source, context);
   }

   /**
    * Starts collecting in the scope at once and returns the Job; cancel that Job or the scope to
    * stop collection.
    */
   public static final Job launchIn(Flow source, CoroutineScope scope) {
      return FlowKt.launchIn(source, scope);
   }

   /**
    * Collector comes before source here and in the ReceiveChannel emitAll, but after it in
    * catchImpl, so keep the order when calling.
    */
   public static final Object emitAll(FlowCollector collector, Flow source, Continuation continuation) {
      return FlowKt.emitAll(collector, source, continuation);
   }

   public static final Flow flowOf(Object value) {
      return FlowKt.flowOf(value);
   }

   /**
    * The channel is consumed, so once this returns the channel has been drained or cancelled.
    */
   public static final Object emitAll(FlowCollector collector, ReceiveChannel source, Continuation continuation) {
      return FlowKt.emitAll(collector, source, continuation);
   }

   public static final Flow combine(Flow first, Flow second, Flow third, Flow fourth, Function5 function) {
      return FlowKt.combine(first, second, third, fourth, function);
   }

   /**
    * Drops an element only when it equals the one just before it: 1,1,2,1 yields 1,2,1.
    */
   public static final Flow distinctUntilChanged(Flow source) {
      return FlowKt.distinctUntilChanged(source);
   }

   /**
    * Emits until the first element that fails the predicate, then stops collecting; that failing
    * element is not emitted.
    */
   public static final Flow takeWhile(Flow source, Function2 function) {
      return FlowKt.takeWhile(source, function);
   }

   /**
    * The action runs once the subscriber is registered, so values it emits reach that subscriber.
    */
   public static final SharedFlow onSubscription(SharedFlow source, Function2 function) {
      return FlowKt.onSubscription(source, function);
   }

   public static final Flow merge(Flow... sources) {
      return FlowKt.merge(sources);
   }

   /**
    * The Function4 gets the collector, the failure and the zero-based attempt number; returning
    * true collects the source again.
    */
   public static final Flow retryWhen(Flow source, Function4 function) {
      return FlowKt.retryWhen(source, function);
   }

   public static final Object catchImpl(Flow source, FlowCollector collector, Continuation continuation) {
      return FlowKt.catchImpl(source, collector, continuation);
   }

   public static final Object firstOrNull(Flow source, Continuation continuation) {
      return FlowKt.firstOrNull(source, continuation);
   }

   /**
    * Cancels the upstream once count elements have passed, so take on 1,2,3 with count 2 never
    * requests 3.
    */
   public static final Flow take(Flow source, int count) {
      return FlowKt.take(source, count);
   }

   /**
    * This three-argument form goes to a different helper method than the five-argument
    * buffer, which also takes mask and marker.
    */
   public static final Flow buffer(Flow source, int capacity, BufferOverflow strategy) {
      return FlowKt.buffer(source, capacity, strategy);
   }

   /**
    * The long is the timeout in milliseconds; an element is emitted only if no newer one arrives
    * within it, and the latest element is always emitted.
    */
   public static final Flow debounce(Flow source, long duration) {
      return FlowKt.debounce(source, duration);
   }

   /**
    * A new element cancels the transform still running for the previous one, so only the latest
    * result may reach downstream.
    */
   public static final Flow mapLatest(Flow source, Function2 function) {
      return FlowKt.mapLatest(source, function);
   }

   public static final Flow conflate(Flow source) {
      return FlowKt.conflate(source);
   }

   public static final Flow distinctUntilChangedBy(Flow source, Function1 function) {
      return FlowKt.distinctUntilChangedBy(source, function);
   }

   /**
    * The block has to end with awaitClose, or the library fails the flow when the block returns.
    */
   public static final Flow callbackFlow(Function2 function) {
      return FlowKt.callbackFlow(function);
   }

   public static final Flow channelFlow(Function2 function) {
      return FlowKt.channelFlow(function);
   }

   public static final Flow combine(Flow first, Flow second, Flow third, Flow fourth, Flow fifth, Function6 function) {
      return FlowKt.combine(first, second, third, fourth, fifth, function);
   }

   public static final SharedFlow asSharedFlow(MutableSharedFlow source) {
      return FlowKt.asSharedFlow(source);
   }

   public static final Flow catchFlow(Flow source, Function3 function) {
      return FlowCatch.catchFlow(source, function);
   }

   public static final Flow combine(Flow first, Flow second, Flow third, Function4 function) {
      return FlowKt.combine(first, second, third, function);
   }

   public static final StateFlow asStateFlow(MutableStateFlow source) {
      return FlowKt.asStateFlow(source);
   }

   public static final Flow dropWhile(Flow source, Function2 function) {
      return FlowKt.dropWhile(source, function);
   }

   public static final Flow flow(Function2 function) {
      return FlowKt.flow(function);
   }

   /**
    * The StateFlow holds initialValue until the source emits and, as every StateFlow does, skips
    * values equal to the current one.
    */
   public static final StateFlow stateIn(Flow source, CoroutineScope scope, SharingStarted policy, Object initialValue) {
      return FlowKt.stateIn(source, scope, policy, initialValue);
   }

   public static final Flow onStart(Flow source, Function2 function) {
      return FlowKt.onStart(source, function);
   }

   public static final Object first(Flow source, Function2 function, Continuation continuation) {
      return FlowKt.first(source, function, continuation);
   }

   public static final Flow filterNotNull(Flow source) {
      return FlowKt.filterNotNull(source);
   }

   /**
    * A new element cancels the block still running for the previous element, so the block may not
    * finish for every element.
    */
   public static final Object collectLatest(Flow source, Function2 function, Continuation continuation) {
      return FlowKt.collectLatest(source, function, continuation);
   }

   public static final Flow transformLatest(Flow source, Function3 function) {
      return FlowKt.transformLatest(source, function);
   }

   public static final Flow zip(Flow first, Flow second, Function3 function) {
      return FlowKt.zip(first, second, function);
   }

   public static final Flow asFlow(Iterable iterable) {
      return FlowKt.asFlow(iterable);
   }

   public static final Flow distinctUntilChanged(Flow source, Function2 function) {
      return FlowKt.distinctUntilChanged(source, function);
   }

   /**
    * count is the replay size, the number of most recent values handed to each new subscriber
    * right away.
    */
   public static final SharedFlow shareIn(Flow source, CoroutineScope scope, SharingStarted policy, int count) {
      return FlowKt.shareIn(source, scope, policy, count);
   }

   public static final Flow onEach(Flow source, Function2 function) {
      return FlowKt.onEach(source, function);
   }
}
