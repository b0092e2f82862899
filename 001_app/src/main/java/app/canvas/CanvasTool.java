package app.canvas;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * A tool that hands the mouse events of the canvas to a Swing component placed on it, at the
 * component's own coordinates.
 */
abstract class CanvasTool {
  private final ViewTransform viewTransform;
  private final JComponent component;

  CanvasTool(ViewTransform viewTransform, JComponent component) {
    this.viewTransform = viewTransform;
    this.component = component;
  }

  ViewTransform getViewTransform() {
    return viewTransform;
  }

  Component getComponent() {
    return component;
  }

  /** Handles a mouse event of the canvas. */
  public abstract void handleMouse(MouseEvent event, int modifiers);

  /** The cursor to show while the tool is over the component. */
  public Cursor getCursor2() {
    return Cursor.getDefaultCursor();
  }

  /** Dispatches a copy of the event to the target at (x, y) of the target. */
  void dispatch(Component target, MouseEvent event, int x, int y, int modifiers) {
    target.dispatchEvent(new MouseEvent(target, event.getID(), event.getWhen(), modifiers, x, y,
                                        event.getClickCount(), event.isPopupTrigger(), event.getButton()));
  }
}
