package com.intellij.ide.about;

import javax.swing.AbstractAction;
import java.awt.event.ActionEvent;

/** The button that closes the about dialog. */
final class CancelAction extends AbstractAction {
  private final AboutDialogController controller;

  CancelAction(AboutDialogController controller, String text) {
    super(text);
    this.controller = controller;
  }

  // What the button does is not shown by the controller's code (it reaches it through hidden calls): nothing yet.
  @Override
  public void actionPerformed(ActionEvent e) {
  }
}
