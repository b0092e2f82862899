// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JOptionPane;
import java.awt.Component;

public abstract class MessageDialogBuilder {
  /** A message with buttons of the given texts; shows as a Swing option pane and answers the text of the chosen one. */
  public static final class Message {
    private final String title;
    private final String message;
    private String[] buttons = {"OK"};

    public Message(String title, String message) {
      this.title = title;
      this.message = message;
    }

    public Message buttons(String... buttons) {
      this.buttons = buttons;
      return this;
    }

    public String show(Project project, Component parent) {
      int chosen = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION,
                                                JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[buttons.length - 1]);
      return chosen < 0 ? null : buttons[chosen];
    }
  }

  public static YesNo yesNo(String title, String message) {
    return new YesNo(title, message);
  }

  /** A yes/no question; shown as a Swing option pane, and answered with its default button, yes, where there is no screen to show it on. */
  public static final class YesNo {
    private final String myTitle;
    private final String myMessage;
    private DoNotAskOption myDoNotAsk;
    private javax.swing.Icon myIcon;

    YesNo(String title, String message) {
      myTitle = title;
      myMessage = message;
    }

    public YesNo doNotAsk(DoNotAskOption doNotAsk) {
      myDoNotAsk = doNotAsk;
      return this;
    }

    public YesNo icon(javax.swing.Icon icon) {
      myIcon = icon;
      return this;
    }

    public boolean ask(Project project) {
      if (java.awt.GraphicsEnvironment.isHeadless()) return true;
      int chosen = JOptionPane.showConfirmDialog(null, myMessage, myTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, myIcon);
      return chosen == JOptionPane.YES_OPTION;
    }
  }
}
