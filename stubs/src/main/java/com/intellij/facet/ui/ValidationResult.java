// Stand-in for the host platform: only what this project calls.
package com.intellij.facet.ui;

/** The outcome of a check of a setting: OK, or the error message to show. */
public final class ValidationResult {
  public static final ValidationResult OK = new ValidationResult(null);

  private final String myErrorMessage;

  public ValidationResult(String errorMessage) {
    myErrorMessage = errorMessage;
  }

  public boolean isOk() { return myErrorMessage == null; }

  public String getErrorMessage() { return myErrorMessage; }
}
