// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

/** The outcome of validating a control's value. */
public final class ValidationResult {
  private final ValidationStates state;

  public ValidationResult(ValidationStates state) { this.state = state; }

  public ValidationStates getState() { return state; }
}
