// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/** Constraints for a GridBagLayout laid out line by line; each new line starts from the defaults. */
public class GridBag extends GridBagConstraints {
  private int defaultFill = NONE;
  private int defaultAnchor = CENTER;
  private double defaultWeightX;
  private int line = -1;

  public GridBag() { }

  public GridBag setDefaultFill(int fill) { defaultFill = fill; return this; }

  public GridBag setDefaultAnchor(int anchor) { defaultAnchor = anchor; return this; }

  public GridBag setDefaultWeightX(double weight) { defaultWeightX = weight; return this; }

  /** The first cell of the next line, with the default fill, anchor and weight. */
  public GridBag nextLine() {
    line++;
    gridx = 0;
    gridy = line;
    fill = defaultFill;
    anchor = defaultAnchor;
    weightx = defaultWeightX;
    weighty = 0;
    insets = new Insets(0, 0, 0, 0);
    return this;
  }

  public GridBag insetTop(int top) { insets = new Insets(top, insets.left, insets.bottom, insets.right); return this; }

  public GridBag insetBottom(int bottom) { insets = new Insets(insets.top, insets.left, bottom, insets.right); return this; }

  public GridBag weighty(double weight) { weighty = weight; return this; }

  public GridBag fillCell() { fill = BOTH; return this; }
}
