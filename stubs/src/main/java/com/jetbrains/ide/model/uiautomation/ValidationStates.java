// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

public enum ValidationStates { validationPassed, validationWarning, validationError }
