// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

/** A control the other side shows with its own behaviour around it (as a balloon's content). */
public class BeBehaviorControl extends BeControl {
  private final BeControl control;

  public BeBehaviorControl(BeControl control) { this.control = control; }

  public BeControl getControl() { return control; }
}
