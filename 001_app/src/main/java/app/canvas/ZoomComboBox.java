package app.canvas;

import java.beans.PropertyChangeSupport;

import javax.swing.JComboBox;

/**
 * A combo box showing a canvas's zoom in percent with one decimal ("150.0%"); it follows the
 * canvas's zoom, passed on as the property "ZoomPerMille" in tenths of a percent.
 */
public class ZoomComboBox {
  private final JComboBox<String> comboBox = new JComboBox<>(new String[]{"50.0%", "100.0%", "150.0%", "200.0%"});
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

  public ZoomComboBox(CanvasView view) {
    comboBox.setEditable(true);
    changes.addPropertyChangeListener("ZoomPerMille", new PercentLabelUpdater(this));
    view.addPropertyChangeListener("Zoom", e -> changes.firePropertyChange(
      "ZoomPerMille", null, (int)Math.round(((Double)e.getNewValue()) * 1000)));
  }

  static JComboBox<String> getComboBox(ZoomComboBox box) {
    return box.comboBox;
  }

  public JComboBox<String> getComponent() {
    return comboBox;
  }
}
