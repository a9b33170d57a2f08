/*
 * An unchecked exception whose four constructors pass their message and cause straight to
 * RuntimeException.
 */
package functional;

public final class UnhandledException extends RuntimeException {
   public UnhandledException() {
   }

   public UnhandledException(String message) {
      super(message);
   }

   public UnhandledException(String message, Throwable cause) {
      super(message, cause);
   }

   public UnhandledException(Throwable cause) {
      super(cause);
   }
}
