package app.canvas;

/**
 * Waits for a change of a source to settle (no longer adjusting), then reports it once.
 */
public class SelectionController {
  private final Runnable onSelectionChanged;
  private ChangeSource changeSource;
  private SelectionChangeListener listener;

  public SelectionController(Runnable onSelectionChanged) {
    this.onSelectionChanged = onSelectionChanged;
  }

  /** Waits for the next settled change of the source, instead of any source watched before. */
  public void watch(ChangeSource source) {
    reset();
    changeSource = source;
    listener = new SelectionChangeListener(this);
    source.addChangeListener(listener);
  }

  /** Stops waiting. */
  public void reset() {
    if (changeSource != null && listener != null) {
      changeSource.removeChangeListener(listener);
    }
    changeSource = null;
    listener = null;
  }

  public void selectionChanged() {
    onSelectionChanged.run();
  }

  static ChangeSource getChangeSource(SelectionController controller) {
    return controller.changeSource;
  }
}
