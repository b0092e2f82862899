// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import com.intellij.ui.scale.ScaleContext;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

public final class AppUIUtil {
  private AppUIUtil() {
  }

  /** The application's icon at the size, from the resource /icon.png when there is one; null without it. */
  public static Icon loadApplicationIcon(ScaleContext context, int size) {
    URL url = AppUIUtil.class.getResource("/icon.png");
    if (url == null) return null;
    Image image = Toolkit.getDefaultToolkit().getImage(url).getScaledInstance(size, size, Image.SCALE_SMOOTH);
    return new ImageIcon(image);
  }

  /** Runs the runnable on the event thread: at once when already there, else later. */
  public static void invokeOnEdt(Runnable runnable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) runnable.run();
    else javax.swing.SwingUtilities.invokeLater(runnable);
  }

  /** The fractional metrics hint the rest of the IDE paints with: off, the default. */
  public static Object getAdjustedFractionalMetricsValue() {
    return java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF;
  }
}
