// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;

/** Makes popups. There is no screen here: a popup keeps its text and whether it is shown. */
public class JBPopupFactory {
  private static final JBPopupFactory INSTANCE = new JBPopupFactory();

  public static JBPopupFactory getInstance() {
    return INSTANCE;
  }

  public enum ActionSelectionAid { NUMBERING, ALPHA_NUMBERING, SPEEDSEARCH, MNEMONICS }

  /** A popup listing the group's actions. */
  public ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup actionGroup,
                                          com.intellij.openapi.actionSystem.DataContext dataContext, ActionSelectionAid aid,
                                          boolean showDisabledActions) {
    return new ListPopup(title, actionGroup);
  }

  /** A popup of actions; without a screen showing it only marks it visible. */
  public static final class ListPopup implements JBPopup {
    private final String myTitle;
    private final com.intellij.openapi.actionSystem.ActionGroup myGroup;
    private volatile boolean myVisible;

    private ListPopup(String title, com.intellij.openapi.actionSystem.ActionGroup group) {
      myTitle = title;
      myGroup = group;
    }

    public com.intellij.openapi.actionSystem.ActionGroup getActionGroup() { return myGroup; }

    @Override
    public void show(RelativePoint point) { myVisible = true; }

    public void showUnderneathOf(java.awt.Component component) { myVisible = true; }

    @Override
    public boolean isVisible() { return myVisible; }

    @Override
    public void cancel() { myVisible = false; }

    @Override
    public String toString() { return String.valueOf(myTitle); }
  }

  /** A popup with the given text. */
  public JBPopup createMessage(String text) {
    return new MessagePopup(text);
  }

  private static final class MessagePopup implements JBPopup {
    private final String myText;
    private volatile boolean myVisible;

    private MessagePopup(String text) {
      myText = text;
    }

    @Override
    public void show(RelativePoint point) {
      myVisible = true;
    }

    @Override
    public boolean isVisible() {
      return myVisible;
    }

    @Override
    public void cancel() {
      myVisible = false;
    }

    @Override
    public String toString() {
      return myText;
    }
  }
}
