// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.markup;

import java.awt.Color;
import java.awt.Font;

/** Colors and font style of highlighted text. */
public class TextAttributes implements Cloneable {
  /**
   * Equality is by identity here; the platform's TextAttributes compare by value.
   */
  private Color myForegroundColor;
  private Color myBackgroundColor;
  private Color myEffectColor;
  private int myFontType = Font.PLAIN;

  public TextAttributes() {
  }

  /**
   * The effect type is dropped here, though the platform keeps it.
   */
  public TextAttributes(Color foregroundColor, Color backgroundColor, Color effectColor, Object effectType, int fontType) {
    myForegroundColor = foregroundColor;
    myBackgroundColor = backgroundColor;
    myEffectColor = effectColor;
    myFontType = fontType;
  }

  public Color getForegroundColor() { return myForegroundColor; }
  public void setForegroundColor(Color color) { myForegroundColor = color; }
  public Color getBackgroundColor() { return myBackgroundColor; }
  public void setBackgroundColor(Color color) { myBackgroundColor = color; }
  public Color getEffectColor() { return myEffectColor; }
  public void setEffectColor(Color color) { myEffectColor = color; }
  public int getFontType() { return myFontType; }
  public void setFontType(int type) { myFontType = type; }

  @Override
  public TextAttributes clone() {
    try {
      return (TextAttributes)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }
}
