/*
 * Describes a callable by its arity, optional receiver, owning class, name, signature and packed
 * flag bits, so that two descriptions of the same declaration compare and hash equal. The
 * constructors unpack the flag bits once. equals and hashCode compare every stored field, and
 * getOwner maps the owner class to a Kotlin package view or class view according to the top-level
 * bit. toString renders the callable through Reflection as a lambda.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public class ReflectedCallable implements FunctionBase, Serializable {
   protected final Object receiver;
   private final Class owner;
   private final String name;
   private final String signature;
   private final boolean isTopLevel;
   private final int arity;
   private final int flags;

   public ReflectedCallable(int arity, Class owner, String name, String signature, int flagBits) {
      // Without a receiver argument, the receiver is the shared CallableReference.NO_RECEIVER
      // value.
      this(arity, CallableReference.NO_RECEIVER, owner, name, signature, flagBits);
   }

   /**
    * name and signature must be non-null, because equals and hashCode call methods on them
    * directly. receiver and owner may be null.
    */
   public ReflectedCallable(int arity, Object receiver, Class owner, String name, String signature, int flagBits) {
      this.receiver = receiver;
      this.owner = owner;
      this.name = name;
      this.signature = signature;
      // bit 0 marks a top-level declaration, the remaining bits are the flags
      this.isTopLevel = (flagBits & 1) == 1;
      this.arity = arity;
      // Example: flagBits 5 (binary 101) gives isTopLevel true and flags 2.
      this.flags = flagBits >> 1;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ReflectedCallable)) {
         return false;
      } else {
         ReflectedCallable that = (ReflectedCallable)other;
         // Receiver and owner may be null, so they are compared through areEqual, which treats two
         // nulls as equal.
         return this.isTopLevel == that.isTopLevel
            && this.arity == that.arity
            && this.flags == that.flags
            && Intrinsics.areEqual(this.receiver, that.receiver)
            && Intrinsics.areEqual(this.owner, that.owner)
            && this.name.equals(that.name)
            && this.signature.equals(that.signature);
      }
   }

   @Override
   public int getArity() {
      return this.arity;
   }

   public KDeclarationContainer getOwner() {
      if (this.owner == null) {
         return null;
      } else {
         // The top-level bit selects a package view of the owner class instead of a class view.
         return this.isTopLevel ? Reflection.getOrCreateKotlinPackage(this.owner) : Reflection.getOrCreateKotlinClass(this.owner);
      }
   }

   @Override
   public int hashCode() {
      int receiverHash = this.receiver != null ? this.receiver.hashCode() : 0;
      int ownerHash;
      if (this.owner != null) {
         ownerHash = this.owner.hashCode();
      } else {
         ownerHash = 0;
      }

      // The fold uses 31 as the multiplier over the same fields that equals compares. 1231 and
      // 1237 are the values Boolean.hashCode gives for true and false.
      return (((((receiverHash * 31 + ownerHash) * 31 + this.name.hashCode()) * 31 + this.signature.hashCode()) * 31 + (this.isTopLevel ? 1231 : 1237))
            * 31
         + this.arity)
            * 31
         + this.flags;
   }

   @Override
   public String toString() {
      return Reflection.renderLambdaToString(this);
   }
}
