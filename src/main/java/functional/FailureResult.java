package functional;

import internal.Intrinsics;

import java.io.Serializable;

public final class FailureResult implements Serializable {
   public final Throwable failure;

   public FailureResult(Throwable failure) {
      this.failure = failure;
   }

   /**
    * Equal when the other object is a FailureResult holding a failure that matches under
    * Intrinsics.a.
    */
   public final boolean equals(Object other) {
      return other instanceof FailureResult && Intrinsics.a(this.failure, ((FailureResult)other).failure);
   }

   /**
    * Uses the failure's own hash.
    */
   public final int hashCode() {
      return this.failure.hashCode();
   }

   public final String toString() {
      return "Failure(" + this.failure + ')';
   }
}
