/*
 * Builds zoom controls for a canvas view: a slider in hundredths of the zoom's base-ten logarithm,
 * with minus and plus buttons on either side. The slider's listener, the view's "Zoom" property
 * listener and the buttons' repeat listeners all receive this panel, and static accessors expose
 * its adjusting flag to them.
 */
package app.canvas;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * Zoom controls for a canvas: a slider over the zoom's logarithm (100 steps per factor of ten)
 * between the minimum and maximum scale, and zoom-in and zoom-out buttons that repeat while held.
 */
public class ZoomController extends JPanel {
  final CanvasView view;
  final ZoomCanvas canvas;
  private final double minScale;
  private final double maxScale;
  private boolean adjusting;

  public ZoomController(CanvasView view, double minScale, double maxScale) {
    super(new BorderLayout());
    this.view = view;
    // The one view object serves both as the CanvasView and as the ZoomCanvas that the controls
    // change.
    this.canvas = view;
    this.minScale = minScale;
    this.maxScale = maxScale;
    // The bounds are rounded outward. For example, a minScale of 0.1 and a maxScale of 8 give
    // floor(-100) = -100 and ceil(90.3) = 91, and a zoom of 2 starts the slider at round(30.1) =
    // 30.
    JSlider slider = new JSlider((int)Math.floor(Math.log10(minScale) * 100), (int)Math.ceil(Math.log10(maxScale) * 100),
                                 (int)Math.round(Math.log10(view.getZoom()) * 100));
    slider.addChangeListener(new ZoomSliderListener(this, null));
    view.addPropertyChangeListener("Zoom", new ZoomSliderSync(this, slider));
    add(slider, BorderLayout.CENTER);
    add(button(new ZoomAction(this, 1.25, null), "+"), BorderLayout.EAST);
    add(button(new ZoomAction(this, 0.8, null), "-"), BorderLayout.WEST);
  }

  private JButton button(ZoomAction action, String text) {
    JButton button = new JButton(text);
    // The tooltip is taken from the action's ShortDescription value, and a null value leaves the
    // button without one.
    button.setToolTipText((String)action.getValue("ShortDescription"));
    button.addMouseListener(new RepeatButtonMouseListener(this, action, "ZoomController.delay", "ZoomController.initialDelay"));
    return button;
  }

  public double getMinScale() {
    return minScale;
  }

  public double getMaxScale() {
    return maxScale;
  }

  static boolean isAdjusting(ZoomController controller) {
    return controller.adjusting;
  }

  static void setAdjusting(ZoomController controller, boolean adjusting) {
    controller.adjusting = adjusting;
  }
}
