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
}
