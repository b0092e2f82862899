package app.canvas;

/**
 * The state a canvas tool keeps between events: the selection it waits on.
 */
public class ToolState {
  final SelectionController controller;

  public ToolState(SelectionController controller) {
    this.controller = controller;
  }

  /** A handler that stops the wait when the tool is deactivated (event type 4). */
  public app.event.EventHandler createEventHandler() {
    return new SelectionEventHandler(this);
  }
}
