// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

/** Borders of settings forms. */
public final class IdeBorderFactory {
  private IdeBorderFactory() { }

  public static TitledBorder createTitledBorder(String title) {
    return BorderFactory.createTitledBorder(title);
  }
}
