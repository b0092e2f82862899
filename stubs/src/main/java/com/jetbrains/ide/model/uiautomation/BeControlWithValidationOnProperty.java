// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

import com.jetbrains.rd.util.reactive.Property;

/** A control whose value is validated; it shows the result in the chosen style. */
public abstract class BeControlWithValidationOnProperty extends BeControl {
  private final Property<ValidationResult> validationResult = new Property<>(new ValidationResult(ValidationStates.validationPassed));
  private final Property<ValidationStyle> validationStyle = new Property<>(null);

  public Property<ValidationResult> getValidationResult() { return validationResult; }

  public Property<ValidationStyle> getValidationStyle() { return validationStyle; }
}
