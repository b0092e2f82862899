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

  private final java.util.Map<Integer, Double> columnWeightX = new java.util.HashMap<>();
  private int defaultPaddingX;

  /** The weight of the cells of one column. */
  public GridBag setDefaultWeightX(int column, double weight) { columnWeightX.put(column, weight); return this; }

  /** The inner horizontal padding of each cell. */
  public GridBag setDefaultPaddingX(int padding) { defaultPaddingX = padding; return this; }

  private Insets defaultInsets = new Insets(0, 0, 0, 0);
  private double defaultWeightY;
  private boolean lineStart;

  public GridBag setDefaultInsets(Insets insets) { defaultInsets = insets; return this; }

  public GridBag setDefaultWeightY(double weight) { defaultWeightY = weight; return this; }

  public GridBag insets(int top, int left, int bottom, int right) { insets = new Insets(top, left, bottom, right); return this; }

  public GridBag insets(Insets insets) { this.insets = insets; return this; }

  /** The cell spans [columns] columns. */
  public GridBag coverLine(int columns) { gridwidth = columns; return this; }

  public GridBag fillCellNone() { fill = NONE; return this; }

  /** The next cell of the line (the first, right after {@link #nextLine()}), with the defaults of its column. */
  public GridBag next() {
    if (line < 0) {
      gridy = line = 0;
      gridx = 0;
    }
    else if (!lineStart) gridx++;
    lineStart = false;
    return cellDefaults();
  }

  /** The first cell of the next line, with the default fill, anchor and weight. */
  public GridBag nextLine() {
    line++;
    gridx = 0;
    gridy = line;
    lineStart = true;
    return cellDefaults();
  }

  /** Sets the defaults of the cell at gridx: one column wide, with the fill, anchor, weights, padding and insets set. */
  private GridBag cellDefaults() {
    gridwidth = 1;
    fill = defaultFill;
    anchor = defaultAnchor;
    weightx = columnWeightX.getOrDefault(gridx, defaultWeightX);
    weighty = defaultWeightY;
    ipadx = defaultPaddingX;
    insets = (Insets) defaultInsets.clone();
    return this;
  }

  public GridBag insetTop(int top) { insets = new Insets(top, insets.left, insets.bottom, insets.right); return this; }

  public GridBag insetBottom(int bottom) { insets = new Insets(insets.top, insets.left, bottom, insets.right); return this; }

  public GridBag weighty(double weight) { weighty = weight; return this; }

  public GridBag weightx(double weight) { weightx = weight; return this; }

  public GridBag fillCell() { fill = BOTH; return this; }
}
