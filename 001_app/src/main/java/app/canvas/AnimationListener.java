package app.canvas;

/**
 * Told when an animation starts on an item, steps, and finishes on it.
 */
public interface AnimationListener {
  void onStart(Object item);

  void onStep();

  void onFinish(Object item);
}
