package app.canvas;

import java.awt.event.MouseEvent;

import javax.swing.Timer;

/**
 * Scrolls a canvas while the mouse is dragged past its edge, replaying the drag at each step. On
 * old runtimes MouseEvent has no button argument; legacy is then set and the older form is used.
 */
public class MouseEventCompat {
  private static boolean legacy;

  final CanvasView view;
  private final MouseRepeatAction action = new MouseRepeatAction(this);
  private final Timer timer = new Timer(50, action);

  public MouseEventCompat(CanvasView view) {
    this.view = view;
  }

  /** Scrolls by (dx, dy) view pixels per step, replaying the drag, until stop. */
  public void start(MouseEvent drag, int dx, int dy) {
    action.pendingEvent = drag;
    action.dx = dx;
    action.dy = dy;
    if (!timer.isRunning()) timer.start();
  }

  public void stop() {
    timer.stop();
    action.pendingEvent = null;
  }

  static boolean isLegacy() {
    return legacy;
  }

  static void setLegacy(boolean value) {
    legacy = value;
  }
}
