package app.canvas;


/**
 * Takes an error raised while some work ran.
 */
public interface ErrorHandler {
  void handle(Throwable error);
}
