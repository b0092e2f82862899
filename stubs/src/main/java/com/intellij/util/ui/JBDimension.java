// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import java.awt.Dimension;

/** A size scaled like {@link JBUI#scale(int)}. */
public class JBDimension extends Dimension {
  public JBDimension(int width, int height) {
    super(JBUI.scale(width), JBUI.scale(height));
  }
}
