package com.intellij.ide.diagnostics;

import javax.swing.JDialog;

/** The licensing dialog window of a product; it keeps the code of the button it was closed with. */
public class ExitCodeDialog extends JDialog {
  public static final int CANCEL_EXIT_CODE = 1;

  private final ProductContext context;
  private int exitCode = CANCEL_EXIT_CODE;

  public ExitCodeDialog(int keyHigh, int keyLow, ProductContext context) {
    this.context = context;
  }

  public int getExitCode() {
    return exitCode;
  }

  public void close(int exitCode) {
    this.exitCode = exitCode;
    dispose();
  }
}
