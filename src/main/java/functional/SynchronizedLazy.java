/*
 * Computes a value from a Supplier on the first get and caches it, using double-checked locking,
 * so only one thread runs the supplier at a time and a stored result is never recomputed. The
 * UNINITIALIZED marker means the cache is empty, which lets null be cached as a real result.
 */
package functional;

import java.io.Serializable;
import java.util.Objects;
import java.util.function.Supplier;

public final class SynchronizedLazy implements Serializable {
   public Supplier initializer;
   /**
    * Volatile so a value written inside the lock is seen by the unlocked fast-path read in get.
    */
   public volatile Object cachedValue;
   public final Object lock;

   public SynchronizedLazy(Supplier initializer) {
      this.initializer = initializer;
      this.cachedValue = UnitValue.UNINITIALIZED;
      this.lock = this;
   }

   public final Object get() {
      Object value = this.cachedValue;
      if (value != UnitValue.UNINITIALIZED) {
         return value;
      } else {
         synchronized(this.lock) {
            // Read again under the lock, because another thread may have filled the cache while
            // this one waited.
            value = this.cachedValue;
            if (value == UnitValue.UNINITIALIZED) {
               Supplier initializer = this.initializer;
               Objects.requireNonNull(initializer);
               value = initializer.get();
               this.cachedValue = value;
               // The supplier is dropped after use so whatever it references can be collected; if
               // it throws, neither field changes and the next get tries again.
               this.initializer = null;
            }

            return value;
         }
      }
   }

   public final String toString() {
      String text;
      if (this.cachedValue != UnitValue.UNINITIALIZED) {
         text = String.valueOf(this.get());
      } else {
         text = "Lazy value not initialized yet.";
      }

      return text;
   }
}
