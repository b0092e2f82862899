// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

/** Checks the text typed in an input dialog. */
public interface InputValidator {
  boolean checkInput(String inputString);

  boolean canClose(String inputString);
}
