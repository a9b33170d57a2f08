package functional;

import java.io.Serializable;
import java.util.Objects;

public final class FailureResult implements Serializable {
   public final Throwable failure;

   public FailureResult(Throwable failure) {
      this.failure = failure;
   }

   /**
    * Equal when the other object is a FailureResult holding a failure that matches under
    * Objects.equals.
    */
   public final boolean equals(Object other) {
      return other instanceof FailureResult && Objects.equals(this.failure, ((FailureResult)other).failure);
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
