// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention;

/** Marks an intention or fix that is listed after the others. */
public interface LowPriorityAction {
}
