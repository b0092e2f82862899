// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import java.awt.Insets;

/** Insets scaled like {@link JBUI#scale(int)}. */
public class JBInsets extends Insets {
  public static JBInsets emptyInsets() { return new JBInsets(0, 0, 0, 0); }

  public JBInsets(int top, int left, int bottom, int right) {
    super(JBUI.scale(top), JBUI.scale(left), JBUI.scale(bottom), JBUI.scale(right));
  }
}
