package com.intellij.ide.about;

import javax.swing.AbstractAction;
import java.awt.event.ActionEvent;

/** The link of the about dialog that names the product. */
final class ProductNameAction extends AbstractAction {
  private final AboutDialogController controller;

  ProductNameAction(AboutDialogController controller, String text) {
    super(text);
    this.controller = controller;
  }

  // What the button does is not shown by the controller's code (it reaches it through hidden calls): nothing yet.
  @Override
  public void actionPerformed(ActionEvent e) {
  }
}
