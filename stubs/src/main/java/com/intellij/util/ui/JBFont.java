// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

import javax.swing.UIManager;
import java.awt.Font;

/** A font of the look and feel, made bigger or bold as asked. */
public class JBFont extends Font {
  private JBFont(Font font) {
    super(font);
  }

  public static JBFont regular() {
    Font font = UIManager.getFont("Label.font");
    return new JBFont(font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 13));
  }

  /** The font of a first-level heading. */
  public static JBFont h1() { return regular().biggerOn(11).asBold(); }

  public JBFont biggerOn(float size) {
    return new JBFont(deriveFont(getSize2D() + size));
  }

  public JBFont asBold() {
    return new JBFont(deriveFont(Font.BOLD));
  }
}
