/*
 * Tagged marker objects: UNINITIALIZED (tag 0) is SynchronizedLazy's empty-cache marker, and UNIT
 * (tag 1) prints as kotlin.Unit, while other tags print Object's default text.
 */
package functional;

public final class UnitValue {
   public static final UnitValue UNINITIALIZED;
   public static final UnitValue UNIT;
   public final int tag;

   static {
      UNINITIALIZED = new UnitValue(0);
      UNIT = new UnitValue(1);
   }

   public UnitValue(int tag) {
      this.tag = tag;
   }

   public String toString() {
      String text;
      switch (this.tag) {
         case 1:
            text = "kotlin.Unit";
            break;
         default:
            text = super.toString();
      }

      return text;
   }
}
