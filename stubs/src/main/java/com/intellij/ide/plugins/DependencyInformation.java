// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.plugins;

/** One dependency a collector found: its id and the reason shown with the suggestion. */
public final class DependencyInformation {
  private final String myDependency;
  private final String myReason;

  public DependencyInformation(String dependency, String reason) {
    myDependency = dependency;
    myReason = reason;
  }

  public DependencyInformation(String dependency) {
    this(dependency, null);
  }

  public String getDependency() { return myDependency; }

  public String getReason() { return myReason; }
}
