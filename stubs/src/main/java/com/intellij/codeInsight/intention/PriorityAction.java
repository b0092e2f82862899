// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention;

/** An intention that says where it goes in the list. */
public interface PriorityAction {
  enum Priority { TOP, HIGH, NORMAL, LOW, BOTTOM }

  Priority getPriority();
}
