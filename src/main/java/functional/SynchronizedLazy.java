package functional;

import internal.Intrinsics;

import androidx.lifecycle.J;
import androidx.lifecycle.K_2;
import androidx.lifecycle.T_2;

import java.io.Serializable;

/**
 * Computes its value once, on first get, under a lock shared by all callers.
 */
public final class SynchronizedLazy implements Serializable {
   public K_2 initializer;
   public volatile Object cachedValue;
   public final Object lock;

   public SynchronizedLazy(K_2 initializer) {
      this.initializer = initializer;
      this.cachedValue = UnitValue.UNINITIALIZED;
      this.lock = this;
   }

   /**
    * Double-checked read. The volatile read skips the lock once a value exists. The second read
    * under the lock keeps two racing threads from both running the initializer.
    */
   public final Object get() {
      Object value = this.cachedValue;
      if (value != UnitValue.UNINITIALIZED) {
         return value;
      } else {
         synchronized(this.lock) {
            value = this.cachedValue;
            if (value == UnitValue.UNINITIALIZED) {
               K_2 initializer = this.initializer;
               Intrinsics.b(initializer);
               value = J.g((T_2)initializer.b);
               this.cachedValue = value;
               // Dropped after the single run so it cannot run again and can be collected.
               this.initializer = null;
            }

            return value;
         }
      }
   }

   /**
    * Never forces initialization. Only an already computed value is printed.
    */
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
