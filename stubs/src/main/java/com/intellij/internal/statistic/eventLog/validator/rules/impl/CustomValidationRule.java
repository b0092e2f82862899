// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.validator.rules.impl;

import com.intellij.internal.statistic.eventLog.validator.ValidationResultType;
import com.intellij.internal.statistic.eventLog.validator.rules.EventContext;

/** A validation rule written in code, found by its id from the fields that name it. */
public abstract class CustomValidationRule {
  public abstract String getRuleId();

  protected abstract ValidationResultType doValidate(String data, EventContext context);

  public ValidationResultType validate(String data, EventContext context) { return doValidate(data, context); }
}
