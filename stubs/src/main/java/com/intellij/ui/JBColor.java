// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.UIManager;
import java.awt.Color;

/** A color for the light and the dark theme; the stand-in has one theme, the light one. */
public class JBColor extends Color {
  public static final JBColor GRAY = new JBColor(Color.GRAY, Color.GRAY);
  public static final JBColor RED = new JBColor(Color.RED, Color.RED);

  /** The panel background of the look and feel. */
  public static final Color PanelBackground = background();

  public JBColor(Color regular, Color dark) {
    super(regular.getRGB(), regular.getAlpha() != 255);
  }

  public JBColor(int rgb, int darkRgb) {
    super(rgb);
  }

  public static Color background() {
    Color color = UIManager.getColor("Panel.background");
    return color != null ? color : Color.WHITE;
  }

  public static Color border() {
    Color color = UIManager.getColor("Separator.foreground");
    return color != null ? color : Color.LIGHT_GRAY;
  }

  public static Color foreground() {
    Color color = UIManager.getColor("Label.foreground");
    return color != null ? color : Color.BLACK;
  }

  /** The look and feel's colour of that name, or the default when it has none. */
  public static Color namedColor(String name, Color defaultColor) {
    Color color = UIManager.getColor(name);
    return color != null ? color : defaultColor;
  }
}
