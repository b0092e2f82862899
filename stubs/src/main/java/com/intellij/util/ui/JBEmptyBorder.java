// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import javax.swing.border.EmptyBorder;
import java.awt.Insets;

/** An empty border scaled like {@link JBUI#scale(int)}. */
public class JBEmptyBorder extends EmptyBorder {
  public JBEmptyBorder(int top, int left, int bottom, int right) {
    super(JBUI.scale(top), JBUI.scale(left), JBUI.scale(bottom), JBUI.scale(right));
  }

  public JBEmptyBorder(Insets insets) {
    super(insets);
  }
}
