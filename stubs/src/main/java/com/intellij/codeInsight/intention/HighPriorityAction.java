// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention;

/** Marks an intention or fix that is listed before the others. */
public interface HighPriorityAction extends PriorityAction {
  @Override
  default Priority getPriority() { return Priority.HIGH; }
}
