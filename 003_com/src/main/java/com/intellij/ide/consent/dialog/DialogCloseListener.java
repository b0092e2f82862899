/*
 * Routes a window-closing event of a consent dialog to that dialog's cancel action, so closing the
 * window has the same outcome as pressing Cancel.
 */
package com.intellij.ide.consent.dialog;

import com.intellij.openapi.ui.DialogWrapper;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing a consent dialog's window cancels the dialog. */
public final class DialogCloseListener extends WindowAdapter {
  private final DialogWrapper dialog;

  public DialogCloseListener(DialogWrapper dialog) {
    this.dialog = dialog;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    dialog.doCancelAction(e);
  }
}
