package app.canvas;

import java.util.function.Consumer;

/**
 * Runs work that reports errors to a handler, and returns the last error it reported.
 */
public class ErrorCollector {
  public Throwable collect(Consumer<ErrorHandler> work) {
    Throwable[] errors = new Throwable[1];
    work.accept(new ThrowableCapture(this, errors));
    return errors[0];
  }
}
