// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.lookup;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/** How an item is shown: its text, the tail after it and the type text at the right. */
public class LookupElementPresentation {
  private String myItemText;
  private String myTailText;
  private String myTypeText;
  private Icon myIcon;
  private boolean myItemTextBold;
  private boolean myStrikeout;
  private boolean myTypeGrayed;

  public @Nullable String getItemText() { return myItemText; }
  public void setItemText(@Nullable String text) { myItemText = text; }
  public @Nullable String getTailText() { return myTailText; }
  public void setTailText(@Nullable String text) { myTailText = text; }
  /**
   * The grayed flag is dropped here; the platform uses it to draw the tail gray.
   */
  public void setTailText(@Nullable String text, boolean grayed) { myTailText = text; }
  public void appendTailText(@Nullable String text, boolean grayed) { if (text != null) myTailText = myTailText == null ? text : myTailText + text; }
  public @Nullable String getTypeText() { return myTypeText; }
  public void setTypeText(@Nullable String text) { myTypeText = text; }
  /**
   * The icon is dropped here; the platform shows it beside the type text.
   */
  public void setTypeText(@Nullable String text, @Nullable Icon icon) { myTypeText = text; }
  public @Nullable Icon getIcon() { return myIcon; }
  public void setIcon(@Nullable Icon icon) { myIcon = icon; }
  public boolean isItemTextBold() { return myItemTextBold; }
  public void setItemTextBold(boolean bold) { myItemTextBold = bold; }
  public boolean isTypeGrayed() { return myTypeGrayed; }
  public void setTypeGrayed(boolean grayed) { myTypeGrayed = grayed; }
  public boolean isStrikeout() { return myStrikeout; }
  public void setStrikeout(boolean strikeout) { myStrikeout = strikeout; }

  public static LookupElementPresentation renderElement(LookupElement element) {
    LookupElementPresentation presentation = new LookupElementPresentation();
    element.renderElement(presentation);
    return presentation;
  }
}
