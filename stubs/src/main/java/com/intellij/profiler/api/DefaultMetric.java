// Stand-in for the host platform: only what this project calls.
package com.intellij.profiler.api;

/** What the values of a call tree measure: a name and a unit. */
public final class DefaultMetric {
  private final String myName;
  private final String myUnit;

  public DefaultMetric(String name, String unit) {
    myName = name;
    myUnit = unit;
  }

  public String getName() { return myName; }

  public String getUnit() { return myUnit; }
}
