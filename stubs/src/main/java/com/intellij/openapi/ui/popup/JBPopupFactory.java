// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;

/** Makes popups. There is no screen here: a popup keeps its text and whether it is shown. */
public class JBPopupFactory {
  private static final JBPopupFactory INSTANCE = new JBPopupFactory();

  public static JBPopupFactory getInstance() {
    return INSTANCE;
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
