// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import javax.swing.Icon;

public final class IconUtil {
  private IconUtil() { }

  /** The "add" icon; there are no icon resources here, so none. */
  public static Icon getAddIcon() { return null; }
}
