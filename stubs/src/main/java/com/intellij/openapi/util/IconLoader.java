// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.net.URL;

/** Loads icons from the class path of the class given; a missing resource gives an empty icon, as the host never gives null. */
public final class IconLoader {
  private IconLoader() { }

  public static Icon getIcon(String path, Class<?> aClass) {
    URL url = aClass.getResource(path);
    return url == null ? EmptyIcon.ICON_16 : new ImageIcon(url);
  }

  public static Icon getIcon(String path, ClassLoader loader) {
    URL url = loader.getResource(path.startsWith("/") ? path.substring(1) : path);
    return url == null ? EmptyIcon.ICON_16 : new ImageIcon(url);
  }
}
