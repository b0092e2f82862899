// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.border;

import java.awt.Insets;
import javax.swing.border.TitledBorder;

/** A titled border with an indent of the content and an outer margin. */
public class IdeaTitledBorder extends TitledBorder {
  public final Insets insideInsets;
  public final Insets outsideInsets;

  public IdeaTitledBorder(String title, int indent, Insets outsideInsets) {
    super(title);
    this.insideInsets = new Insets(0, indent, 0, 0);
    this.outsideInsets = outsideInsets;
  }
}
