// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.markup;

/** A pass shown in the inspection status, with how far it is in percent. */
public class PassWrapper {
  private final String presentableName;
  private final int percentage;

  public PassWrapper(String presentableName, int percentage) {
    this.presentableName = presentableName;
    this.percentage = percentage;
  }

  public String getPresentableName() { return presentableName; }
  public int getPercentage() { return percentage; }
}
