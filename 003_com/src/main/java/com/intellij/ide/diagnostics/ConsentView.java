package com.intellij.ide.diagnostics;

import javax.swing.JButton;

/** A dialog that asks the user to accept a consent: it shows, reports acceptance and shows a message. */
public interface ConsentView {
  void showDialog(long key);

  void setAccepted(boolean accepted, long key);

  void setMessage(long key, String text);

  JButton getOkButton();
}
