// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
  private String myTitle = "Cannot Save Settings";

  public ConfigurationException(String message) { super(message); }

  public ConfigurationException(String message, String title) {
    super(message);
    myTitle = title;
  }

  public String getTitle() { return myTitle; }
}
