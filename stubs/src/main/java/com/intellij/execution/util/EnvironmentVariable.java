// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.util;

/** A name and value of an environment variable; a predefined one comes from the system. */
public class EnvironmentVariable {
  private String name;
  private String value;
  private final boolean predefined;

  public EnvironmentVariable(String name, String value, boolean isPredefined) {
    this.name = name;
    this.value = value;
    this.predefined = isPredefined;
  }

  public String getName() { return name; }

  public void setName(String name) { this.name = name; }

  public String getValue() { return value; }

  public void setValue(String value) { this.value = value; }

  public boolean getIsPredefined() { return predefined; }
}
