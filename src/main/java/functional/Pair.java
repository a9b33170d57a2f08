/*
 * Holds two values of any type, nulls allowed, and compares, hashes and prints them by both parts
 * in order, so equals and hashCode agree.
 */
package functional;

import java.io.Serializable;
import java.util.Objects;

public final class Pair implements Serializable {
   public final Object first;
   public final Object second;

   public Pair(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   /**
    * Equal only to another Pair whose first and second each match under Objects.equals, in that
    * order.
    */
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Pair)) {
         return false;
      } else {
         Pair pair = (Pair)other;
         if (!Objects.equals(this.first, pair.first)) {
            return false;
         } else if (!Objects.equals(this.second, pair.second)) {
            return false;
         } else {
            return true;
         }
      }
   }

   public final int hashCode() {
      int secondHash = 0;
      int result;
      if (this.first == null) {
         result = 0;
      } else {
         result = this.first.hashCode();
      }

      // The hash is 31 times hash(first) plus hash(second), with null as 0. Hashes 2 and 5 give
      // 67; swapped they give 157, so order matters. Int overflow wraps silently.
      result *= 31;
      if (this.second != null) {
         secondHash = this.second.hashCode();
      }

      return result + secondHash;
   }

   public final String toString() {
      // Prints as (first, second), with a null part shown as null.
      return "(" + this.first + ", " + this.second + ')';
   }
}
