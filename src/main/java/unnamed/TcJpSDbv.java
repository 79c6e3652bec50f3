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
 * IJ1XpvWTQD, which fills in buffer's defaults), so null, empty or negative inputs behave exactly as
 * the helper decides.
 */
public abstract class TcJpSDbv {
   public static final Flow B7lBVwmJYy(ReceiveChannel source) {
      return FlowKt.consumeAsFlow(source);
   }

   /**
    * BEotFfocd3 and uHpd6DEOd share a signature but call different helper methods, so choose by
    * name, not by shape.
    */
   public static final Flow BEotFfocd3(Flow first, Flow second, Function3 function) {
      return FlowKt.combine(first, second, function);
   }

   public static final Flow D7JZvGnK(Flow source, Function3 function) {
      return FlowKt.onCompletion(source, function);
   }

   public static final Flow Dx6cYC(Flow source) {
      return FlowKt.withIndex(source);
   }

   /**
    * Methods taking a Continuation follow the Kotlin suspend-call convention: the returned Object
    * is either the result or the marker that the call suspended.
    */
   public static final Object GBqt8ls(Flow source, Continuation continuation) {
      return FlowKt.collect(source, continuation);
   }

   /**
    * This and vqz2DWT both accept an Iterable but route to different helpers, so they are not
    * interchangeable without checking both.
    */
   public static final Flow IAjbjDkGj(Iterable iterable) {
      return FlowKt.merge(iterable);
   }

   public static Flow IJ1XpvWTQD(Flow source, int capacity, BufferOverflow strategy, int mask, Object marker) {
      // buffer's default arguments, as its synthetic buffer$default fills them in
      if ((mask & 1) != 0) capacity = Channel.BUFFERED;
      if ((mask & 2) != 0) strategy = BufferOverflow.SUSPEND;
      return FlowKt.buffer(source, capacity, strategy);
   }

   /**
    * Called with no values, this receives an empty array and forwards it as is.
    */
   public static final Flow IS1iBX(Object... values) {
      return FlowKt.flowOf(values);
   }

   public static final Object IiukHF9(Flow source, Function2 function, Continuation continuation) {
      return FlowKt.firstOrNull(source, function, continuation);
   }

   public static final Object Iwm2UPV0RH40(Flow source, Continuation continuation) {
      return FlowKt.first(source, continuation);
   }

   public static final Flow JZdu1oz(Flow source, int count) {
      return FlowKt.drop(source, count);
   }

   public static final void K4jLa7u7eM3(FlowCollector collector) {
      FlowKt.ensureActive(collector);
   }

   public static final Flow MDflqs1u2pxv(Flow source, CoroutineContext context) {
      return FlowKt.flowOn(source, context);
   }

   public static final Job MxaecYHx(Flow source, CoroutineScope scope) {
      return FlowKt.launchIn(source, scope);
   }

   /**
    * Collector comes before source here and in NT0X6rCGOsfE, but after it in VUy38zXD70d, so keep
    * the order when calling.
    */
   public static final Object N7eJnTOC(FlowCollector collector, Flow source, Continuation continuation) {
      return FlowKt.emitAll(collector, source, continuation);
   }

   public static final Flow NQ5Ydr(Object value) {
      return FlowKt.flowOf(value);
   }

   public static final Object NT0X6rCGOsfE(FlowCollector collector, ReceiveChannel source, Continuation continuation) {
      return FlowKt.emitAll(collector, source, continuation);
   }

   /**
    * The function's arity is always one more than the number of sources: Function3 for two,
    * Function4 for three, Function6 for five.
    */
   public static final Flow NXCFmqn566Ya(Flow first, Flow second, Flow third, Flow fourth, Function5 function) {
      return FlowKt.combine(first, second, third, fourth, function);
   }

   public static final Flow Nus7Fg96YG2(Flow source) {
      return FlowKt.distinctUntilChanged(source);
   }

   public static final Flow OrbS2WVbM57(Flow source, Function2 function) {
      return FlowKt.takeWhile(source, function);
   }

   public static final SharedFlow TMIb5tV(SharedFlow source, Function2 function) {
      return FlowKt.onSubscription(source, function);
   }

   public static final Flow U3X33dqk(Flow... sources) {
      return FlowKt.merge(sources);
   }

   public static final Flow V5UwA2886(Flow source, Function4 function) {
      return FlowKt.retryWhen(source, function);
   }

   public static final Object VUy38zXD70d(Flow source, FlowCollector collector, Continuation continuation) {
      return FlowKt.catchImpl(source, collector, continuation);
   }

   public static final Object Vf1jcFEXFUM3(Flow source, Continuation continuation) {
      return FlowKt.firstOrNull(source, continuation);
   }

   public static final Flow X6xL1Mby(Flow source, int count) {
      return FlowKt.take(source, count);
   }

   /**
    * This three-argument form goes to a different helper method than the five-argument IJ1XpvWTQD,
    * which also forwards mask and marker.
    */
   public static final Flow Xa4YiNbsB(Flow source, int capacity, BufferOverflow strategy) {
      return FlowKt.buffer(source, capacity, strategy);
   }

   public static final Flow Xg6F0kB90c(Flow source, long duration) {
      return FlowKt.debounce(source, duration);
   }

   public static final Flow aA09Uv1H65(Flow source, Function2 function) {
      return FlowKt.mapLatest(source, function);
   }

   public static final Flow b3zoXZFlk(Flow source) {
      return FlowKt.conflate(source);
   }

   public static final Flow b7Bb97Wd7(Flow source, Function1 function) {
      return FlowKt.distinctUntilChangedBy(source, function);
   }

   public static final Flow d17aNa(Function2 function) {
      return FlowKt.callbackFlow(function);
   }

   public static final Flow dNa8MN5M0q(Function2 function) {
      return FlowKt.channelFlow(function);
   }

   public static final Flow fB40np(Flow first, Flow second, Flow third, Flow fourth, Flow fifth, Function6 function) {
      return FlowKt.combine(first, second, third, fourth, fifth, function);
   }

   public static final SharedFlow fQJRAN7Ss(MutableSharedFlow source) {
      return FlowKt.asSharedFlow(source);
   }

   public static final Flow gu5OZZkAs(Flow source, Function3 function) {
      return FlowCatch.catchFlow(source, function);
   }

   public static final Flow ib9a69s0R5(Flow first, Flow second, Flow third, Function4 function) {
      return FlowKt.combine(first, second, third, function);
   }

   public static final StateFlow j28OjStD2N7m(MutableStateFlow source) {
      return FlowKt.asStateFlow(source);
   }

   public static final Flow j9fvXw1387(Flow source, Function2 function) {
      return FlowKt.dropWhile(source, function);
   }

   public static final Flow jf50prk(Function2 function) {
      return FlowKt.flow(function);
   }

   /**
    * initialValue is forwarded as an Object, so no type relation to the source is enforced at this
    * call.
    */
   public static final StateFlow l0TQhc(Flow source, CoroutineScope scope, SharingStarted policy, Object initialValue) {
      return FlowKt.stateIn(source, scope, policy, initialValue);
   }

   public static final Flow oBXc60z(Flow source, Function2 function) {
      return FlowKt.onStart(source, function);
   }

   public static final Object or2kPwjs(Flow source, Function2 function, Continuation continuation) {
      return FlowKt.first(source, function, continuation);
   }

   public static final Flow pRo00q(Flow source) {
      return FlowKt.filterNotNull(source);
   }

   public static final Object t12e7T(Flow source, Function2 function, Continuation continuation) {
      return FlowKt.collectLatest(source, function, continuation);
   }

   public static final Flow u3LFPdT6vF(Flow source, Function3 function) {
      return FlowKt.transformLatest(source, function);
   }

   public static final Flow uHpd6DEOd(Flow first, Flow second, Function3 function) {
      return FlowKt.zip(first, second, function);
   }

   public static final Flow vqz2DWT(Iterable iterable) {
      return FlowKt.asFlow(iterable);
   }

   public static final Flow wnYEAW8(Flow source, Function2 function) {
      return FlowKt.distinctUntilChanged(source, function);
   }

   public static final SharedFlow z5J4jTeRdGq8(Flow source, CoroutineScope scope, SharingStarted policy, int count) {
      return FlowKt.shareIn(source, scope, policy, count);
   }

   public static final Flow zvkc5Gz5l(Flow source, Function2 function) {
      return FlowKt.onEach(source, function);
   }
}
