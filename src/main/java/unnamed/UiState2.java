/*
 * A set of UI states: two stateless singletons, Idle and Loading, and two states that each carry
 * one string, Success with a username and Error with a message. Each state defines its own
 * equality, hash and text form in the manner of a data class. The singletons compare by type and
 * return a fixed hash, while Success and Error compare and hash by their single field.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface UiState2 {
   public static final class Idle implements UiState2 {
      /**
       * A shared instance. equals accepts any Idle, so a separately constructed instance still
       * compares equal to it.
       */
      public static final Idle INSTANCE = new Idle();

      @Override
      public String toString() {
         return "Idle";
      }

      @Override
      public int hashCode() {
         // A constant hash, consistent with equals treating every Idle as the same value.
         return -1384271375;
      }

      @Override
      public boolean equals(Object other) {
         return this == other ? true : other instanceof Idle;
      }
   }

   public static final class Loading implements UiState2 {
      public static final Loading INSTANCE = new Loading();

      @Override
      public String toString() {
         return "Loading";
      }

      @Override
      public int hashCode() {
         // A constant hash, matching equals, which accepts any Loading instance.
         return 119823871;
      }

      @Override
      public boolean equals(Object other) {
         return this == other ? true : other instanceof Loading;
      }
   }

   public static final class Success implements UiState2 {
      public final String username;

      public Success(String username) {
         this.username = username;
      }

      public final String getUsername() {
         return this.username;
      }

      @Override
      public String toString() {
         // For example, new Success("guest") prints as Success(username=guest).
         return "Success(username=" + this.username + ")";
      }

      @Override
      public int hashCode() {
         // Hashes the username directly, so a null username makes this throw NullPointerException.
         // equals, by contrast, compares nulls without throwing.
         return this.username.hashCode();
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof Success)) {
            return false;
         } else {
            Success that = (Success) other;
            // Intrinsics.areEqual is a null-safe equals, so two null usernames match.
            if (!Intrinsics.areEqual(this.username, that.username)) {
               return false;
            } else {
               return true;
            }
         }
      }
   }

   public static final class Error implements UiState2 {
      public final String message;

      public Error(String message) {
         this.message = message;
      }

      public final String getMessage() {
         return this.message;
      }

      @Override
      public String toString() {
         // For example, new Error("timeout") prints as Error(message=timeout).
         return "Error(message=" + this.message + ")";
      }

      @Override
      public int hashCode() {
         // Hashes the message directly, so a null message makes this throw NullPointerException,
         // while equals handles null.
         return this.message.hashCode();
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof Error)) {
            return false;
         } else {
            Error that = (Error) other;
            // A null-safe comparison, so two null messages count as equal.
            if (!Intrinsics.areEqual(this.message, that.message)) {
               return false;
            } else {
               return true;
            }
         }
      }
   }
}
