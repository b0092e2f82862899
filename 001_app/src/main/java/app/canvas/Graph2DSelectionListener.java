package app.canvas;

/**
 * Told when a node or edge of a view graph is selected or deselected.
 */
public interface Graph2DSelectionListener {
  void onGraph2DSelectionEvent(ModelEvent event);
}
