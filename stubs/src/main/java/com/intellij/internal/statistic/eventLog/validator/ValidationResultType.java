// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.validator;

/** Whether a value of a usage event passed its validation rule. */
public enum ValidationResultType {
  ACCEPTED,
  REJECTED
}
