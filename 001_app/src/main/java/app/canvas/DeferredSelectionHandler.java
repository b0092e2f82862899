package app.canvas;

import java.util.function.Consumer;

/**
 * Reacts to selection changes of a view graph only once they settle: a burst of changes of the
 * watched kind (1 nodes, 2 edges) ends in one call, the delay after the last of them.
 */
public class DeferredSelectionHandler {
  public static final byte NODES = 1;
  public static final byte EDGES = 2;

  private final ViewNode model;
  private final byte selectionMode;
  private final int delay;
  private final Consumer<ModelEvent> handler;
  private final SelectionTimerListener listener;

  public DeferredSelectionHandler(ViewNode model, byte selectionMode, int delay, Consumer<ModelEvent> handler) {
    this.model = model;
    this.selectionMode = selectionMode;
    this.delay = delay;
    this.handler = handler;
    this.listener = new SelectionTimerListener(this);
    model.addSelectionListener(listener);
  }

  public ViewNode getModel() {
    return model;
  }

  public byte getSelectionMode() {
    return selectionMode;
  }

  public int getDelay() {
    return delay;
  }

  public void dispose() {
    model.removeSelectionListener(listener);
  }

  void selectionSettled(ModelEvent event) {
    handler.accept(event);
  }
}
