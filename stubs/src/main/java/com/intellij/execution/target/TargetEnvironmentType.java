// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.target;

/** A kind of target (a machine, a container …) that configurations of type C describe. */
public abstract class TargetEnvironmentType<C extends TargetEnvironmentConfiguration> {
  private final String myId;

  protected TargetEnvironmentType(String id) { myId = id; }

  public String getId() { return myId; }
}
