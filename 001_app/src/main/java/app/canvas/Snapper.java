package app.canvas;

/**
 * Lays the states of running shape tweens over a view: each one added is painted over the graph until it is removed.
 */
final class Snapper {
  private final Realizer view;

  Snapper(Realizer view) {
    this.view = view;
  }

  void add(GradientState state) {
    view.addDrawable(state);
    view.repaint();
  }

  void remove(GradientState state) {
    view.removeDrawable(state);
    view.repaint();
  }
}
