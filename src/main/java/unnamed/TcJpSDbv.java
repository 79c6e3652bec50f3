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

/**
 * Static entry points only: each method passes its arguments, in order and unchanged, to one
 * helper and returns that helper's result. No checks or defaults are applied here, so null, empty
 * or negative inputs behave exactly as the helper decides.
 */
public abstract class TcJpSDbv {
   public static final zIT8G7D B7lBVwmJYy(T8I3wP source) {
      return zODzEkjiBQ.fQJRAN7Ss(source);
   }

   /**
    * BEotFfocd3 and uHpd6DEOd share a signature but call different helper methods, so choose by
    * name, not by shape.
    */
   public static final zIT8G7D BEotFfocd3(zIT8G7D first, zIT8G7D second, Function3 function) {
      return G34J1ZWOnu.IJ1XpvWTQD(first, second, function);
   }

   public static final zIT8G7D D7JZvGnK(zIT8G7D source, Function3 function) {
      return ZajBzK52kJDQ.Xa4YiNbsB(source, function);
   }

   public static final zIT8G7D Dx6cYC(zIT8G7D source) {
      return K0FVIi.j28OjStD2N7m(source);
   }

   /**
    * Methods taking a Continuation follow the Kotlin suspend-call convention: the returned Object
    * is either the result or the marker that the call suspended.
    */
   public static final Object GBqt8ls(zIT8G7D source, Continuation continuation) {
      return nRcA0Qn.vqz2DWT(source, continuation);
   }

   /**
    * This and vqz2DWT both accept an Iterable but route to different helpers, so they are not
    * interchangeable without checking both.
    */
   public static final zIT8G7D IAjbjDkGj(Iterable iterable) {
      return ics6a7.fQJRAN7Ss(iterable);
   }

   public static zIT8G7D IJ1XpvWTQD(zIT8G7D source, int capacity, EyXoIa0 strategy, int mask, Object marker) {
      return KdxvqaQe6qt.fQJRAN7Ss(source, capacity, strategy, mask, marker);
   }

   /**
    * Called with no values, this receives an empty array and forwards it as is.
    */
   public static final zIT8G7D IS1iBX(Object... values) {
      return sJLVcL4Fh.d17aNa(values);
   }

   public static final Object IiukHF9(zIT8G7D source, Function2 function, Continuation continuation) {
      return qpF18m1NBP.Xa4YiNbsB(source, function, continuation);
   }

   public static final Object Iwm2UPV0RH40(zIT8G7D source, Continuation continuation) {
      return qpF18m1NBP.vqz2DWT(source, continuation);
   }

   public static final zIT8G7D JZdu1oz(zIT8G7D source, int count) {
      return FF81N7JBmucA.fQJRAN7Ss(source, count);
   }

   public static final void K4jLa7u7eM3(NXWSZmc collector) {
      ZajBzK52kJDQ.fQJRAN7Ss(collector);
   }

   public static final zIT8G7D MDflqs1u2pxv(zIT8G7D source, CoroutineContext context) {
      return KdxvqaQe6qt.IJ1XpvWTQD(source, context);
   }

   public static final iN8775m8 MxaecYHx(zIT8G7D source, CoroutineScope scope) {
      return nRcA0Qn.Xa4YiNbsB(source, scope);
   }

   /**
    * Collector comes before source here and in NT0X6rCGOsfE, but after it in VUy38zXD70d, so keep
    * the order when calling.
    */
   public static final Object N7eJnTOC(NXWSZmc collector, zIT8G7D source, Continuation continuation) {
      return nRcA0Qn.j28OjStD2N7m(collector, source, continuation);
   }

   public static final zIT8G7D NQ5Ydr(Object value) {
      return sJLVcL4Fh.IJ1XpvWTQD(value);
   }

   public static final Object NT0X6rCGOsfE(NXWSZmc collector, T8I3wP source, Continuation continuation) {
      return zODzEkjiBQ.j28OjStD2N7m(collector, source, continuation);
   }

   /**
    * The function's arity is always one more than the number of sources: Function3 for two,
    * Function4 for three, Function6 for five.
    */
   public static final zIT8G7D NXCFmqn566Ya(zIT8G7D first, zIT8G7D second, zIT8G7D third, zIT8G7D fourth, Function5 function) {
      return G34J1ZWOnu.j28OjStD2N7m(first, second, third, fourth, function);
   }

   public static final zIT8G7D Nus7Fg96YG2(zIT8G7D source) {
      return hZyx6FpXWrP.IJ1XpvWTQD(source);
   }

   public static final zIT8G7D OrbS2WVbM57(zIT8G7D source, Function2 function) {
      return FF81N7JBmucA.d17aNa(source, function);
   }

   public static final uvr2jb TMIb5tV(uvr2jb source, Function2 function) {
      return rtQ2hp7Fwm.IJ1XpvWTQD(source, function);
   }

   public static final zIT8G7D U3X33dqk(zIT8G7D... sources) {
      return ics6a7.j28OjStD2N7m(sources);
   }

   public static final zIT8G7D V5UwA2886(zIT8G7D source, Function4 function) {
      return KVhm3PHsszC.IJ1XpvWTQD(source, function);
   }

   public static final Object VUy38zXD70d(zIT8G7D source, NXWSZmc collector, Continuation continuation) {
      return KVhm3PHsszC.fQJRAN7Ss(source, collector, continuation);
   }

   public static final Object Vf1jcFEXFUM3(zIT8G7D source, Continuation continuation) {
      return qpF18m1NBP.j28OjStD2N7m(source, continuation);
   }

   public static final zIT8G7D X6xL1Mby(zIT8G7D source, int count) {
      return FF81N7JBmucA.IJ1XpvWTQD(source, count);
   }

   /**
    * This three-argument form goes to a different helper method than the five-argument IJ1XpvWTQD,
    * which also forwards mask and marker.
    */
   public static final zIT8G7D Xa4YiNbsB(zIT8G7D source, int capacity, EyXoIa0 strategy) {
      return KdxvqaQe6qt.vqz2DWT(source, capacity, strategy);
   }

   public static final zIT8G7D Xg6F0kB90c(zIT8G7D source, long duration) {
      return P1y4MYj.fQJRAN7Ss(source, duration);
   }

   public static final zIT8G7D aA09Uv1H65(zIT8G7D source, Function2 function) {
      return ics6a7.vqz2DWT(source, function);
   }

   public static final zIT8G7D b3zoXZFlk(zIT8G7D source) {
      return KdxvqaQe6qt.Xa4YiNbsB(source);
   }

   public static final zIT8G7D b7Bb97Wd7(zIT8G7D source, Function1 function) {
      return hZyx6FpXWrP.gu5OZZkAs(source, function);
   }

   public static final zIT8G7D d17aNa(Function2 function) {
      return sJLVcL4Fh.fQJRAN7Ss(function);
   }

   public static final zIT8G7D dNa8MN5M0q(Function2 function) {
      return sJLVcL4Fh.j28OjStD2N7m(function);
   }

   public static final zIT8G7D fB40np(zIT8G7D first, zIT8G7D second, zIT8G7D third, zIT8G7D fourth, zIT8G7D fifth, Function6 function) {
      return G34J1ZWOnu.fQJRAN7Ss(first, second, third, fourth, fifth, function);
   }

   public static final uvr2jb fQJRAN7Ss(kiwcV2 source) {
      return rtQ2hp7Fwm.vqz2DWT(source);
   }

   public static final zIT8G7D gu5OZZkAs(zIT8G7D source, Function3 function) {
      return KVhm3PHsszC.vqz2DWT(source, function);
   }

   public static final zIT8G7D ib9a69s0R5(zIT8G7D first, zIT8G7D second, zIT8G7D third, Function4 function) {
      return G34J1ZWOnu.Xa4YiNbsB(first, second, third, function);
   }

   public static final rfw9lD j28OjStD2N7m(G6YmCsdU source) {
      return rtQ2hp7Fwm.fQJRAN7Ss(source);
   }

   public static final zIT8G7D j9fvXw1387(zIT8G7D source, Function2 function) {
      return FF81N7JBmucA.j28OjStD2N7m(source, function);
   }

   public static final zIT8G7D jf50prk(Function2 function) {
      return sJLVcL4Fh.Xa4YiNbsB(function);
   }

   /**
    * initialValue is forwarded as an Object, so no type relation to the source is enforced at this
    * call.
    */
   public static final rfw9lD l0TQhc(zIT8G7D source, CoroutineScope scope, is4Y0sy policy, Object initialValue) {
      return rtQ2hp7Fwm.gu5OZZkAs(source, scope, policy, initialValue);
   }

   public static final zIT8G7D oBXc60z(zIT8G7D source, Function2 function) {
      return ZajBzK52kJDQ.IJ1XpvWTQD(source, function);
   }

   public static final Object or2kPwjs(zIT8G7D source, Function2 function, Continuation continuation) {
      return qpF18m1NBP.fQJRAN7Ss(source, function, continuation);
   }

   public static final zIT8G7D pRo00q(zIT8G7D source) {
      return K0FVIi.vqz2DWT(source);
   }

   public static final Object t12e7T(zIT8G7D source, Function2 function, Continuation continuation) {
      return nRcA0Qn.fQJRAN7Ss(source, function, continuation);
   }

   public static final zIT8G7D u3LFPdT6vF(zIT8G7D source, Function3 function) {
      return ics6a7.Xa4YiNbsB(source, function);
   }

   public static final zIT8G7D uHpd6DEOd(zIT8G7D first, zIT8G7D second, Function3 function) {
      return G34J1ZWOnu.d17aNa(first, second, function);
   }

   public static final zIT8G7D vqz2DWT(Iterable iterable) {
      return sJLVcL4Fh.vqz2DWT(iterable);
   }

   public static final zIT8G7D wnYEAW8(zIT8G7D source, Function2 function) {
      return hZyx6FpXWrP.d17aNa(source, function);
   }

   public static final uvr2jb z5J4jTeRdGq8(zIT8G7D source, CoroutineScope scope, is4Y0sy policy, int count) {
      return rtQ2hp7Fwm.d17aNa(source, scope, policy, count);
   }

   public static final zIT8G7D zvkc5Gz5l(zIT8G7D source, Function2 function) {
      return K0FVIi.fQJRAN7Ss(source, function);
   }
}
